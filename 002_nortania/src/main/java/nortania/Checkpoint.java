package nortania;

/**
 * Periodic cancel check of a running comparison.
 */
public interface Checkpoint {
    void check() throws VerificationException;
}
