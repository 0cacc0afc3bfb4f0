/*
 * Holds a started process along with the state ProcessRunner shares with it: the one-element
 * cancelled flag array and the semaphore that the output threads release. It is passed to the
 * process observer when the process starts.
 */
package nortania;

import java.io.File;
import java.util.concurrent.Semaphore;

final class ProcessInfo implements ProcessControl {

    ProcessInfo(boolean cancelled[], Process process, String cmdLine, File workingDirectory, Semaphore gobblersDone) {
        this.cancelled = cancelled;
        this.process = process;
        commandLine = cmdLine;
        this.workingDir = workingDirectory;
        this.gobblersDone = gobblersDone;
    }

    final boolean cancelled[];
    final Process process;
    final String commandLine;
    final File workingDir;
    final Semaphore gobblersDone;
}
