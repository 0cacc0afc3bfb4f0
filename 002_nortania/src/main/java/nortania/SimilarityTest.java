/*
 * Pairwise string test that SegmentComparison uses to decide line matches.
 */
package nortania;

public interface SimilarityTest {
    boolean isSimilar(String left, String right, Checkpoint monitor) throws ComparisonException;
}
