/*
 * Re-enables the controls of the load task's settings owner, and skips this when the owner is
 * already disposed.
 */
package nortania;

class RefreshTask implements Runnable {

    final TreeLoadTask task;

    RefreshTask(TreeLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.settings.owner.isDisposed()) {
            return;
        }
        task.settings.owner.setControlsEnabled(true);
    }
}
