package nortania;

/**
 * Exception whose message also serves as its label.
 */
public final class SynchronizeException extends BugException implements Labelled {
    public SynchronizeException(String message) {
        super(message);
    }

    public SynchronizeException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public String getLabel() {
        return getMessage();
    }
}
