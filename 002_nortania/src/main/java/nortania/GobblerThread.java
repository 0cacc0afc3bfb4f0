/*
 * A named thread that feeds one stream into a consumer, used by ProcessRunner to drain a process's
 * stdout and stderr and to feed its stdin. An IOException from the consumer is stored unless
 * errors are ignored or cancel was called first. rethrowFailure later raises that stored error as
 * an ExecException on the caller's thread. When given a semaphore, the thread releases one permit
 * on finishing whatever the outcome, so a waiter can count finished threads.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Semaphore;

final class GobblerThread extends NamedThread implements NamedRunnable {

    public GobblerThread(@NotNull String threadName, @NotNull InputStream inputStream, @NotNull StreamConsumer sink, Semaphore semaphore, boolean ignoreErrors) {
        super(threadName);
        cancelled = false;
        if(threadName == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else {
            if(inputStream == null)
                throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
            if(sink == null)
                throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
            this.threadName = threadName;
            input = inputStream;
            this.sink = sink;
            finished = semaphore;
            this.ignoreErrors = ignoreErrors;
            return;
        }
    }

    public String getThreadName() {
        return threadName;
    }

    protected void execute() {
        LOG.debug(threadName + " starts processing output.");
        try {
            sink.consume(input);
        } catch(IOException e) {
            // The lock pairs with cancel and rethrowFailure, so a failure stored here is seen by
            // the thread that later calls rethrowFailure.
            synchronized(this) {
                // After cancel, the owner has closed the process streams, so resulting errors are
                // only logged at debug level.
                if(ignoreErrors || cancelled)
                    LOG.debug("error reading " + threadName, e);
                else {
                    LOG.error("error reading " + threadName, e);
                    failure = e;
                }
            }
        } finally {
            // Released in finally so that a failing consumer still counts as finished; a null
            // semaphore means nobody waits.
            if(finished != null)
                finished.release();
            LOG.debug(threadName + " finished.");
        }
    }

    public String toString() {
        return threadName;
    }

    public synchronized void rethrowFailure()
            throws ExecException {
        if(failure != null)
            throw new ExecException(failure);
        else
            return;
    }

    public synchronized void cancel() {
        cancelled = true;
    }

    private static final LeveledLog LOG = Logging.getLogger("q.exec");
    private final String threadName;
    private final InputStream input;
    private final StreamConsumer sink;
    private final Semaphore finished;
    private final boolean ignoreErrors;
    private IOException failure;
    private boolean cancelled;

}
