/*
 * Runs an external command and returns its exit code. Its stdout and stderr are piped into sinks,
 * and its stdin is fed from a stream, each on its own thread. The calling thread waits for the
 * process, then for the stdout and stderr threads through a shared semaphore, and kills the
 * process if they have not finished within two seconds. A one-element cancelled flag is shared
 * with ProcessInfo and the cancel watcher; if it is set when the wait ends, the run ends with
 * CancelledException2. Otherwise, errors stored by the threads are rethrown. executeForOutput
 * builds on this to return a command's stdout as text.
 */
package nortania;

import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.WinNT;
import org.jetbrains.annotations.NotNull;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class ProcessRunner {

    /**
     * Wraps plain output streams in CancellableCopier and delegates to the overload below, which
     * can then stop copying once the process ends.
     */
    public static int execute(@NotNull List command, Map additionalEnvironmentVariables, @NotNull String name, File workingDirectory, @NotNull OutputStream stdout, @NotNull OutputStream stderr, @NotNull InputStream stdin, boolean unbuffered, ProcessObserver processStartListener, CancelCheck cancelCheck, @NotNull ReportSource reportSource)
            throws ExecException {
        if(command == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        if(name == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        if(stdout == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
        if(stderr == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
        if(stdin == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "6"));
        if(reportSource == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "10"));
        else
            return execute(command, additionalEnvironmentVariables, name, workingDirectory, new CancellableCopier(stdout), new CancellableCopier(stderr), stdin, unbuffered, processStartListener, cancelCheck, reportSource);
    }

    public static int execute(@NotNull List command, Map additionalEnvironmentVariables, @NotNull String name, File workingDirectory, @NotNull CancellableSink stdout, @NotNull CancellableSink stderr, @NotNull InputStream stdin, boolean unbuffered, ProcessObserver processStartListener, CancelCheck cancelCheck, @NotNull ReportSource reportSource)
            throws ExecException {
        if(command == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        if(name == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        if(stdout == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
        if(stderr == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
        if(stdin == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "6"));
        if(reportSource == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "10"));
        // The first element is the executable. Only an absolute path is checked up front, since a
        // relative name is resolved by the operating system when the process starts.
        Assertions.check(command.size() > 0);
        File executable = new File((String)command.get(0));
        if(executable.isAbsolute() && !executable.isFile())
            throw new ExecException("The executable '" + executable.getAbsolutePath() + "' does not exist.");
        if(workingDirectory != null && !workingDirectory.isDirectory())
            throw new ExecException("The working directory '" + workingDirectory.getAbsolutePath() + "' does not exist.");
        ProcessBuilder builder = new ProcessBuilder(command);
        // A null directory makes the child use this process's current directory.
        builder.directory(workingDirectory);
        if(additionalEnvironmentVariables != null) {
            Iterator keys = additionalEnvironmentVariables.keySet().iterator();
            do {
                if(!keys.hasNext())
                    break;
                String key = (String)keys.next();
                String value = (String)additionalEnvironmentVariables.get(key);
                // Each pair is added on its own, so a pair the environment map rejects is logged
                // and skipped while the others still apply.
                try {
                    builder.environment().put(key, value);
                } catch(Exception e) {
                    LOG.warn("ignored illegal key-value pair: " + key + " -> " + value);
                }
            } while(true);
        }
        String cmdLine = FileUtils.describeCommand(builder, LOG);
        Process process = null;
        try {
            process = builder.start();
        } catch(IOException e) {
            throw new ExecException(e);
        }
        // Starts with no permits. The stdout and stderr threads each release one on finishing; the
        // stdin thread releases none because it gets no semaphore.
        Semaphore gobblersDone = new Semaphore(0);
        InputStream stdoutStream = wrapWithListener(process.getInputStream(), processStartListener);
        InputStream stderrStream = wrapWithListener(process.getErrorStream(), processStartListener);
        GobblerThread stdoutThread = new GobblerThread("stdout-" + name + ": " + command, stdoutStream, stdout, gobblersDone, false);
        GobblerThread stderrThread = new GobblerThread("stderr-" + name + ": " + command, stderrStream, stderr, gobblersDone, false);
        // Errors writing to the process input are only logged, never stored. Unbuffered mode uses
        // 1-byte chunks so each input byte is passed on at once, and the copier closes the process
        // input when stdin ends.
        GobblerThread stdinThread = new GobblerThread("stdin-" + name + ": " + command, stdin, new ClosingCopier(process.getOutputStream(), unbuffered ? 1 : 1024), null, true);
        reportSource.start(stdoutThread);
        reportSource.start(stderrThread);
        reportSource.start(stdinThread);
        // One-element arrays serve as shared mutable flags, each locked on the array itself.
        boolean cancelled[] = new boolean[1];
        if(processStartListener != null)
            processStartListener.processStarted(command, workingDirectory, new ProcessInfo(cancelled, process, cmdLine, workingDirectory, gobblersDone));
        // Set under its own lock once waitFor returns, and handed to the cancel watcher.
        boolean done[] = new boolean[1];
        if(cancelCheck != null)
            reportSource.start(new CancelWatcher(done, cancelCheck, cancelled, process, cmdLine, workingDirectory, gobblersDone));
        // Stays 1 only if waitFor throws, in which case an ExecException is raised instead.
        int exitCode = 1;
        try {
            LOG.debug("waiting for process");
            exitCode = process.waitFor();
            synchronized(done) {
                done[0] = true;
            }
            // The output threads are cancelled before the streams are closed, so errors caused by
            // the closing are logged at debug level rather than stored as failures.
            stdoutThread.cancel();
            stderrThread.cancel();
            FileUtils.closeQuietly(process.getOutputStream());
            FileUtils.closeQuietly((Closeable)process.getErrorStream());
            LOG.debug("return code: " + exitCode);
            LOG.debug("waiting for gobblers for 2 seconds...");
            // Both permits are needed, one from each output thread. If stdout has finished but
            // stderr's thread is still blocked, only one permit exists, so this returns false
            // after 2 seconds and the process is killed.
            if(!gobblersDone.tryAcquire(2, 2L, TimeUnit.SECONDS)) {
                LOG.warn("gobblers still waiting - killing process");
                killProcess(process, cmdLine, workingDirectory);
            }
            LOG.debug("command finished: " + cmdLine);
        } catch(InterruptedException | IllegalThreadStateException e) {
            throw new ExecException(e);
        } finally {
            // In finally, so the sinks are stopped on every path. For a CancellableCopier, cancel
            // also waits out a write in progress, so no output is written after this point.
            stdout.cancel();
            stderr.cancel();
        }
        // Cancellation takes priority over any failure the threads stored.
        synchronized(cancelled) {
            if(cancelled[0]) {
                LOG.info("Cancelled.");
                throw new CancelledException2();
            }
        }
        stdoutThread.rethrowFailure();
        stderrThread.rethrowFailure();
        // The stdin thread ignores errors, so it never stores a failure and this call does not
        // throw.
        stdinThread.rethrowFailure();
        return exitCode;
    }

    public static String executeForOutput(List command, String name, ReportSource reportSource)
            throws ExecException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ExecException execException = null;
        int result = 0;
        try {
            // Stderr is discarded and stdin is empty; the run has no observer and no cancel check.
            result = execute(command, null, name, null, outputStream, NullOutputStream.INSTANCE, EmptyInputStream.EMPTY, false, null, null, reportSource);
        } catch(ExecException e) {
            execException = e;
        }
        // An exception leaves result at 0, so the message then reports error code 0 with the cause
        // attached.
        if(result != 0 || execException != null) {
            StringBuilder commandDescription = new StringBuilder();
            String element;
            // The loop's update clause appends each element after the body adds a space, so
            // ["git", "status"] becomes " git status".
            for(Iterator iterator = command.iterator(); iterator.hasNext(); commandDescription.append(element)) {
                element = (String)iterator.next();
                commandDescription.append(" ");
            }

            throw new ExecException(commandDescription.toString() + " failed with error code " + result + ".", execException);
        } else {
            byte resultBytes[] = outputStream.toByteArray();
            // UTF-8 is a charset every Java platform must support, so the fallback to the default
            // charset is not reached in practice.
            try {
                return new String(resultBytes, "UTF-8");
            } catch(UnsupportedEncodingException e) {
                return new String(resultBytes);
            }
        }
    }

    static void killProcess(Process process, String cmdLine, File workingDirectory) {
        // On Windows, kill the whole process tree; fall back to destroy() if that fails.
        if(Platform.isWindows()) {
            try {
                // Reads the private "handle" field of the platform's process class by reflection
                // and turns it into a process id through the Windows GetProcessId call.
                Field field = process.getClass().getDeclaredField("handle");
                field.setAccessible(true);
                int pid = Kernel32.INSTANCE.GetProcessId(new WinNT.HANDLE(new Pointer((Long) field.get(process))));
                ProcessBuilder builder = new ProcessBuilder();
                // taskkill /f forces termination and /t includes the process's children.
                builder.command("taskkill", "/f", "/t", "/pid", String.valueOf(pid));
                LOG.info("killing '" + cmdLine + "' ('" + workingDirectory + "') " + builder.command());
                int returnValue = builder.start().waitFor();
                LOG.info(" ... result=" + returnValue);
                // A nonzero exit code or any exception falls through to destroy, which targets
                // only the process itself.
                if(returnValue == 0)
                    return;
            } catch(Exception e) {
                LOG.error(e.getMessage(), e);
            }
        }
        LOG.info("killing '" + cmdLine + "' ('" + workingDirectory + "') [destroy]");
        process.destroy();
    }

    /**
     * Without an observer the stream is returned as is; with one, it is wrapped in
     * ObservedInputStream together with the observer.
     */
    private static InputStream wrapWithListener(InputStream inputStream, final ProcessObserver processStartListener) {
        if(processStartListener == null)
            return inputStream;
        else
            return new ObservedInputStream(inputStream, processStartListener);
    }

    private static final LeveledLog LOG = Logging.getLogger("q.exec");
}
