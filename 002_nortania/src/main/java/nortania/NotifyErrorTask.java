/*
 * Passes a comparison failure and its context to the listener's showError, doing nothing once the
 * listener is disposed.
 */
package nortania;

class NotifyErrorTask
implements Runnable {
    final Throwable error;
    final ComparePreviewTask owner;

    NotifyErrorTask(ComparePreviewTask comparePreviewTask, Throwable error) {
        this.owner = comparePreviewTask;
        this.error = error;
    }

    @Override
    public void run() {
        if (this.owner.listener.isDisposed()) {
            return;
        }
        this.owner.listener.showError(this.owner.context, this.error);
    }
}
