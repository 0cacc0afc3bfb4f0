/*
 * After a cancelled comparison, clears the preview by showing null source and data with
 * ChangeNavigationMode.NONE, unless the listener is disposed.
 */
package nortania;

class NotifyCancelledTask
implements Runnable {
    final ComparePreviewTask owner;

    NotifyCancelledTask(ComparePreviewTask comparePreviewTask) {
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
