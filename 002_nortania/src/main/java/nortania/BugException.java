package nortania;

/**
 * Exception that is thrown when a check for a program bug fails.
 */
public class BugException extends RuntimeException {

    public BugException() {
    }

    public BugException(String aMessage) {
        super(aMessage);
    }

    public BugException(Throwable aCause) {
        super(aCause);
    }

    public BugException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}
