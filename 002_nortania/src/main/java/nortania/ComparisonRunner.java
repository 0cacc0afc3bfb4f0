/*
 * Takes comparison jobs and hands them to a RunnableQueue, wrapping each one twice.
 * ComparisonJobWrapper brackets the job with start and stop notices sent through QSwt.runSync.
 * ComparisonResultTask runs it with the shared ProgressReporter and passes the result to the
 * notifier. Because every job shares one reporter, resetting it after each job keeps one job's
 * cancel flag and progress from carrying into the next.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

public final class ComparisonRunner implements OperationConsumer
{
    private final RunnableQueue queue;
    /**
     * Receives start and stop notices; package-visible for the start and stop tasks.
     */
    final ComparisonListener listener;
    final RequestSink notifier;
    /**
     * Shared by every job as progress view and cancel token.
     */
    final ProgressReporter progressMonitor;

    public ComparisonRunner(final ProgressReporter progressMonitor, final ComparisonListener listener, final RequestSink notifier) {
        this.queue = new RunnableQueue();
        if (progressMonitor == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "0"
            }));
        }
        if (listener == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "1"
            }));
        }
        if (notifier == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "2"
            }));
        }
        this.progressMonitor = progressMonitor;
        this.listener = listener;
        this.notifier = notifier;
    }

    @Override
    public void accept(final SortableFactory job) {
        if (job == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "0"
            }));
        }
        // The wrapper sits inside the result task, so the start and stop notices surround only the
        // job's own create call.
        final ComparisonJobWrapper op2 = new ComparisonJobWrapper(this, job);
        this.queue.enqueue(new ComparisonResultTask(this, op2));
    }

    public boolean isBusy() {
        return this.queue.isIdle();
    }

    final void notifyStart() {
        // Called on the worker before the job runs; the listener is told through the SWT thread.
        QSwt.runSync(new StartComparisonTask(this));
    }

    final void notifyStop() {
        QSwt.runSync(new StopComparisonTask(this));
    }
}
