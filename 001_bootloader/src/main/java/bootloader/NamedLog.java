/*
 * Writes each message to the console behind the log name in brackets: info goes to standard
 * output, warn and error to standard error, and error adds the stack trace of a non-null
 * throwable.
 */
package bootloader;

/**
 * A log that prints its messages with its name in front.
 */
public class NamedLog implements Log {
    private final String name;

    public NamedLog(String name) {
        this.name = name;
    }

    @Override
    public void info(String message) {
        System.out.println("[" + name + "] " + message);
    }

    @Override
    public void warn(String message) {
        System.err.println("[" + name + "] WARN " + message);
    }

    @Override
    public void error(String message, Throwable error) {
        System.err.println("[" + name + "] ERROR " + message);
        if (error != null) error.printStackTrace();
    }
}
