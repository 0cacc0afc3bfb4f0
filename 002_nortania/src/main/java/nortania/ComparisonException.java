package nortania;

/**
 * Checked exception of the diff engine.
 */
public class ComparisonException extends Exception {
    public ComparisonException() {
    }

    public ComparisonException(String message) {
        super(message);
    }

    public ComparisonException(Throwable cause) {
        super(cause);
    }
}
