/*
 * Runnable that does a DelayedFetchTask's work by calling the owning UpgradeManager's fetchUpdate
 * with false as the first argument, followed by the task's stored background flag, credentials,
 * reporter and listener.
 */
package nortania;

class DelayedFetchRunnable implements Runnable {
    final DelayedFetchTask task;

    DelayedFetchRunnable(DelayedFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.owner.fetchUpdate(false, this.task.background, this.task.options, this.task.reporter, this.task.listener);
    }
}
