/*
 * Wraps a job factory so the runner reports the job's start and stop to its listener on the SWT
 * thread. notifyStop sits in finally, so the stop notice still goes out when the job throws,
 * including on cancellation, which keeps the listener's running state balanced.
 */
package nortania;

class ComparisonJobWrapper implements SortableFactory
{
    final SortableFactory job;
    final ComparisonRunner runner;

    ComparisonJobWrapper(final ComparisonRunner runner, final SortableFactory job) {
        this.runner = runner;
        this.job = job;
    }

    @Override
    public ResultHandler2 create(final ProgressListener3 listener, final CancelToken token) throws CancelledException4 {
        if (listener == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "0"
            }));
        }
        if (token == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "1"
            }));
        }
        this.runner.notifyStart();
        try {
            return this.job.create(listener, token);
        }
        finally {
            this.runner.notifyStop();
        }
    }
}
