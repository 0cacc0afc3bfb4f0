/*
 * Grid over the line pairs of one segment, where two lines match when the similarity test accepts
 * them.
 */
package nortania;

final class SegmentComparison implements Grid {
    private final DiffSegment source;

    private final SimilarityTest comparator;

    private final Checkpoint monitor;

    public SegmentComparison(DiffSegment source, SimilarityTest comparator, Checkpoint monitor) {
        this.source = source;
        this.comparator = comparator;
        this.monitor = monitor;
    }

    public int getLeftSize() {
        return this.source.getLeftLength();
    }

    public int getRightSize() {
        return this.source.getRightLength();
    }

    public boolean matches(int index1, int index2) throws ComparisonException {
        String left = this.source.getLeftLine(index1);
        String right = this.source.getRightLine(index2);
        // A null line on either side never matches, and the test is skipped in that case.
        return left != null && right != null && this.comparator.isSimilar(left, right, this.monitor);
    }
}
