/*
 * Start notice from the runner: shows the demo reminder unless the listener already reports
 * running.
 */
package nortania;

class StartComparisonTask implements Runnable
{
    final ComparisonRunner runner;

    StartComparisonTask(final ComparisonRunner runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        if (this.runner.listener.isRunning()) {
            return;
        }
        this.runner.listener.showDemoReminder();
    }
}
