/*
 * Pairwise comparison queries by change and entry index, plus the element counts of the left and
 * right sides.
 */
package nortania;

public interface ComparisonSource {
    boolean isSame(int changeIndex, int entryIndex) throws ComparisonException;

    boolean isSimilar(int changeIndex, int entryIndex) throws ComparisonException;

    boolean isDifferent(int changeIndex, int entryIndex) throws ComparisonException;

    int getLeftCount();

    int getRightCount();
}
