package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Exécuteur
 */
public final class OperationRunnable implements Runnable {
    private final Job2 job;
    private final ProgressListener3 operation;
    private final CancelListener listener;
    private final RequestSink resultConsumer;

    public OperationRunnable(@NotNull Job2 job, @NotNull ProgressListener3 operation, @NotNull CancelListener listener, @NotNull RequestSink resultConsumer) {
        this.job = job;
        this.operation = operation;
        this.listener = listener;
        this.resultConsumer = resultConsumer;
    }

    @Override
    public void run() {
        JobResult result = null;
        try {
            result = job.execute(operation, listener);
        } catch (CancelledException4 e) {
            // Nothing to do here, the job was just cancelled
        } finally {
            listener.onFinished();
        }

        if (result != null) resultConsumer.submit(result);
    }
}
