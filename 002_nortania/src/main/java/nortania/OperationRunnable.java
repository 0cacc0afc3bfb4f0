/*
 * Runs a job on the calling thread, giving it a progress sink and a cancel token, then forwards
 * any result. onFinished is in a finally block, so the listener hears about every ending,
 * including cancellation and thrown errors.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Exécuteur
 */
public final class OperationRunnable implements Runnable {
    private final SortableFactory job;
    private final ProgressListener3 operation;
    private final CancelListener listener;
    private final RequestSink resultConsumer;

    public OperationRunnable(@NotNull SortableFactory job, @NotNull ProgressListener3 operation, @NotNull CancelListener listener, @NotNull RequestSink resultConsumer) {
        this.job = job;
        this.operation = operation;
        this.listener = listener;
        this.resultConsumer = resultConsumer;
    }

    @Override
    public void run() {
        ResultHandler2 result = null;
        try {
            // A cancellation leaves result null, so nothing is submitted.
            result = job.create(operation, listener);
        } catch (CancelledException4 e) {
            // Nothing to do here, the job was just cancelled
        } finally {
            // Runs before the result is submitted; any exception other than cancellation
            // propagates after this call and skips the submission.
            listener.onFinished();
        }

        if (result != null) resultConsumer.submit(result);
    }
}
