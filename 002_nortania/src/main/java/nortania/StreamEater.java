/*
 * Drains a stream byte by byte until its end, optionally copying each byte to an output and
 * debug-logging it. consumeProcessOutput starts two eaters, one for a process's standard output
 * and one for its error stream, on the ReportSource's executor. It then blocks on a shared latch
 * until both threads are running, but not until they finish.
 */
package nortania;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

public final class StreamEater
implements Runnable {
    private final String name;
    private final InputStream input;
    private final OutputStream output;
    /**
     * Shared by the two eaters of one process; each counts it down once, first thing in run.
     */
    private final CountDownLatch startedLatch;

    public static void consumeProcessOutput(Process process, ReportSource reportSource) {
        if (process == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (reportSource == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        // Both outputs are null, so the process's bytes are only logged at debug level and then
        // dropped.
        StreamEater.startEaters(process, null, null, reportSource);
    }

    private StreamEater(String name, InputStream input, OutputStream output, CountDownLatch startedLatch) {
        if (name == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (input == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (startedLatch == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }
        this.name = name;
        this.input = input;
        this.output = output;
        this.startedLatch = startedLatch;
    }

    @Override
    public void run() {
        LeveledLog log = Logging.getLogger("q.process");
        // Counting down before the first read lets startEaters return as soon as the thread runs,
        // even if the process never writes anything.
        this.startedLatch.countDown();
        log.debug(this.name + " started reading");
        try {
            int i = this.input.read();
            while (i != -1) {
                if (log.isDebugEnabled()) {
                    // The hex form is always shown; the character follows only for printable
                    // ASCII, so 65 also shows "A", while 10 or 200 show only hex.
                    log.debug(this.name + ": " + StringUtils.toHex(i, 2) + (i < 32 | i >= 128 ? "" : " " + (char) i));
                }
                if (this.output != null) {
                    this.output.write(i);
                }
                i = this.input.read();
            }
            log.debug(this.name + ": reached end of stream");
        } catch (IOException e) {
            // A read error ends the loop after logging; the stream is not closed here.
            log.error("error reading process output/error", e);
        }
    }

    private static void startEaters(Process process, OutputStream out, OutputStream err, ReportSource reportSource) {
        if (process == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (reportSource == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }
        // A count of two matches the two eaters started below.
        CountDownLatch startedLatch = new CountDownLatch(2);
        reportSource.execute(new StreamEater("out", process.getInputStream(), out, startedLatch));
        reportSource.execute(new StreamEater("err", process.getErrorStream(), err, startedLatch));
        LeveledLog log = Logging.getLogger("q.process");
        log.debug("waiting until each eater process has been started");
        try {
            // If the wait is interrupted, the error is logged and the method returns, possibly
            // before both threads have started.
            startedLatch.await();
        } catch (InterruptedException e) {
            log.error("interrupted waiting for process-reading threads to start", e);
        }
    }
}
