/*
 * When no presenter was found, shows an empty preview with null source and data and
 * ChangeNavigationMode.NONE, unless the listener is disposed.
 */
package nortania;

class NotifyNoResultTask
implements Runnable {
    final ComparePreviewTask owner;

    NotifyNoResultTask(ComparePreviewTask comparePreviewTask) {
        this.owner = comparePreviewTask;
    }

    @Override
    public void run() {
        if (this.owner.listener.isDisposed()) {
            return;
        }
        this.owner.listener.showData(this.owner.context, null, null, ChangeNavigationMode.NONE);
    }
}
