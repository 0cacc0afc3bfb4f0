package nortania;

import java.io.PrintStream;

/**
 * Logger that prints the current thread and the stack trace to stderr.
 */
public class StderrLogger implements Logger2 {

    @Override
    public void error(String message, Throwable t) {
        printTrace(t, System.err);
    }

    @Override
    public void fatal(String message, Throwable t) {
        printTrace(t, System.err);
    }

    private void printTrace(Throwable t, PrintStream out) {
        out.println(Thread.currentThread());
        t.printStackTrace(out);
    }
}
