/*
 * Stop notice from the runner: calls finish only when the listener reports running.
 */
package nortania;

class StopComparisonTask implements Runnable
{
    final ComparisonRunner runner;

    StopComparisonTask(final ComparisonRunner runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        if (!this.runner.listener.isRunning()) {
            return;
        }
        this.runner.listener.finish();
    }
}
