/*
 * Similarity test that diffs two strings character by character and judges them by how much of
 * each side was changed.
 */
package nortania;

public final class SimilarityCounter implements SimilarityTest, BoundsSetter {
    private int changedLeft;
    private int changedRight;

    public SimilarityCounter() {
    }

    public void setBounds(int start1, int end1, int start2, int end2) {
        this.changedLeft += end1 - start1 + 1;
        this.changedRight += end2 - start2 + 1;
    }

    public boolean isSimilar(String left, String right, Checkpoint monitor) throws ComparisonException {
        // The counters are zeroed so that only ranges reported through setBounds during this run
        // add up.
        this.changedLeft = this.changedRight = 0;
        CharComparison comparison = new CharComparison(left, right, monitor);
        SequenceDiffer diff = new SequenceDiffer(comparison, this, Integer.MAX_VALUE);
        diff.run();
        double leftRatio = (double) this.changedLeft / (double) left.length();
        double rightRatio = (double) this.changedRight / (double) right.length();
        // Example: 8 of 10 characters changed on each side gives 0.8 + 0.8 = 1.6, which passes; an
        // empty string makes its ratio NaN or infinity.
        return leftRatio + rightRatio >= 1.6D;
    }
}
