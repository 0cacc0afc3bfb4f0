/*
 * Queued unit of work: runs the job, using the runner's reporter as both progress sink and cancel
 * token, then resets the reporter and submits any non-null result to the notifier.
 */
package nortania;

class ComparisonResultTask implements Runnable
{
    final SortableFactory job;
    final ComparisonRunner runner;

    ComparisonResultTask(final ComparisonRunner runner, final SortableFactory job) {
        this.runner = runner;
        this.job = job;
    }

    @Override
    public void run() {
        ResultHandler2 result = null;
        try {
            result = this.job.create(this.runner.progressMonitor.getProgress(), this.runner.progressMonitor);
        }
        catch (CancelledException4 t) {}
        finally {
            this.runner.progressMonitor.reset();
        }
        if (result != null) {
            this.runner.notifier.submit(result);
        }
    }
}
