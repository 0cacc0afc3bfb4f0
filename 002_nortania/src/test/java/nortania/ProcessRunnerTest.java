/*
 * Runs real processes through ProcessRunner.execute, each with a ReportSource executor that is
 * shut down at the end. One test shows that a cancel check turning true ends a long-running
 * process early. The other shows that the output is copied to the given stream and reported to a
 * ProcessObserver as the process starts and as bytes are read.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class ProcessRunnerTest {

    @Test
    void cancellingKillsTheProcess() {
        // Skips the test on systems without /bin/sleep instead of failing it.
        assumeTrue(new File("/bin/sleep").isFile());
        final ReportSource executor = new ReportSource("test");
        final long start = System.currentTimeMillis();
        // Turns true once 300 ms have passed since start.
        final CancelCheck cancelSoon = () -> System.currentTimeMillis() - start > 300;
        assertThrows(CancelledException2.class, () -> ProcessRunner.execute(List.of("/bin/sleep", "30"), null, "sleep", null,
            new ByteArrayOutputStream(), new ByteArrayOutputStream(), EmptyInputStream.EMPTY, false, null, cancelSoon, executor));
        // Sleep would take 30 s; finishing within 10 s shows the process was stopped rather than
        // awaited.
        assertTrue(System.currentTimeMillis() - start < 10000);
        executor.shutdown();
    }

    @Test
    void outputIsCopiedAndObserved() throws ExecException {
        assumeTrue(new File("/bin/echo").isFile());
        final ReportSource executor = new ReportSource("test");
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final AtomicInteger started = new AtomicInteger();
        final AtomicInteger bytesRead = new AtomicInteger();
        final ProcessObserver observer = new ProcessObserver() {
            @Override
            public void processStarted(List command, File workingDirectory, ProcessControl process) {
                started.incrementAndGet();
            }

            @Override
            public void outputRead(int count) {
                bytesRead.addAndGet(count);
            }
        };
        final int exitCode = ProcessRunner.execute(List.of("/bin/echo", "hello"), null, "echo", null,
            out, new ByteArrayOutputStream(), EmptyInputStream.EMPTY, false, observer, () -> false, executor);
        assertEquals(0, exitCode);
        assertEquals("hello\n", out.toString());
        assertEquals(1, started.get());
        // echo writes "hello\n", six bytes, so the reported counts must add up to 6 however they
        // are split.
        assertEquals(6, bytesRead.get());
        executor.shutdown();
    }
}
