package nortania;

/**
 * Thrown by {@link Checkpoint#check()} when the running comparison was cancelled.
 */
public class VerificationException extends ComparisonException {
    public VerificationException() {
        super("Comparison cancelled");
    }
}
