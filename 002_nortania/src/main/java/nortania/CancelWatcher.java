/*
 * Runs beside a child process, checking every 100 ms whether the work is cancelled, and then sets
 * the shared cancelled flag and kills the process. The caller ends the watcher by setting done[0].
 * This class reads and writes both one-element flag arrays only while holding that array's own
 * lock.
 */
package nortania;

import java.io.File;
import java.util.concurrent.Semaphore;

/**
 * Polls the cancel check while a child process runs and kills the process once it is cancelled.
 */
final class CancelWatcher implements Runnable {
    private static final long POLL_MILLIS = 100;

    private final boolean[] done;
    private final CancelCheck cancelCheck;
    private final boolean[] cancelled;
    private final Process process;
    private final String cmdLine;
    private final File workingDirectory;

    CancelWatcher(boolean[] done, CancelCheck cancelCheck, boolean[] cancelled, Process process, String cmdLine, File workingDirectory, Semaphore gobblersDone) {
        this.done = done;
        this.cancelCheck = cancelCheck;
        this.cancelled = cancelled;
        this.process = process;
        this.cmdLine = cmdLine;
        this.workingDirectory = workingDirectory;
    }

    @Override
    public void run() {
        while (true) {
            synchronized (done) {
                if (done[0]) {
                    return;
                }
            }
            if (cancelCheck.isCancelled()) {
                synchronized (cancelled) {
                    cancelled[0] = true;
                }
                ProcessRunner.killProcess(process, cmdLine, workingDirectory);
                return;
            }
            try {
                // An interrupt ends the watcher without killing the process or setting the flag.
                Thread.sleep(POLL_MILLIS);
            }
            catch (InterruptedException e) {
                return;
            }
        }
    }

    @Override
    public String toString() {
        return "cancel-watcher: " + cmdLine;
    }
}
