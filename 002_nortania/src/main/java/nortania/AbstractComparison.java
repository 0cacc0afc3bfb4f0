/*
 * Base for comparisons that expose a length and left and right index arrays, routing every
 * checkCancelled call to the Checkpoint supplied at construction.
 */
package nortania;

public abstract class AbstractComparison implements Grid, ComparisonSource {
    private final Checkpoint checkpoint;

    public abstract int getLength();

    public abstract int[] getLeftIndices();

    public abstract int[] getRightIndices();

    protected AbstractComparison(Checkpoint checkpoint) {
        this.checkpoint = checkpoint;
    }

    public final void checkCancelled() throws VerificationException {
        checkpoint.check();
    }
}
