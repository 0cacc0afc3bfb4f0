/*
 * Lets long-running reads, such as LineReader's, poll whether they should stop early.
 */
package nortania;

public interface CancelCheck {
    boolean isCancelled();
}
