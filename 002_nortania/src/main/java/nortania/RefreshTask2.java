/*
 * Refreshes the session's comparison model at the end of a batch and skips an empty model; unlike
 * DelayedRefresh.execute, it does not call runUpdate.
 */
package nortania;

class RefreshTask2 implements Runnable {
    final DelayedRefresh delayedRefresh;

    RefreshTask2(final DelayedRefresh delayedRefresh) {
        this.delayedRefresh = delayedRefresh;
    }

    @Override
    public void run() {
        if (delayedRefresh.session.getComparisonModel().isEmpty()) {
            return;
        }
        delayedRefresh.session.getComparisonModel().refresh();
    }
}
