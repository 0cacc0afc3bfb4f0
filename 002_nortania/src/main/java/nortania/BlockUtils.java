/*
 * Post-processes line-level diff blocks against the raw input lines. slideBlocks offers each block
 * to a BlockSlider when the line pair just before or just after it differs under the normalizer.
 * addUnmatched fills the stretches between blocks, and the stretch after the last one, with runs
 * of line pairs that differ when compared position by position.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class BlockUtils {
    @NotNull
    public static List addUnmatched(@NotNull List blocks, @NotNull DiffInput sequences, @NotNull TextNormalizer comparator) {
        int lastEnd1 = -1;
        int lastEnd2 = -1;
        List result = new ArrayList();
        Iterator iterator = blocks.iterator();

        while (iterator.hasNext()) {
            Diff diff = (Diff) iterator.next();
            int start1 = diff.getStart1();
            int start2 = diff.getStart2();
            if (lastEnd1 + 1 < start1) {
                // the lines between two blocks are compared pairwise
                Assertions.check(lastEnd2 + 1 < start2);
                List gaps = findDifferences(sequences, lastEnd1 + 1, start1 - 1, lastEnd2 + 1, start2 - 1, comparator);
                result.addAll(gaps);
            }

            result.add(diff);
            lastEnd1 = diff.getEnd1();
            lastEnd2 = diff.getEnd2();
        }

        // This handles the tail after the last block; with no blocks at all, the whole input is
        // compared pairwise.
        if (lastEnd1 >= sequences.getLeftCount() - 1) {
            return result;
        } else {
            Assertions.check(lastEnd2 < sequences.getRightCount() - 1);
            result.addAll(findDifferences(sequences, lastEnd1 + 1, sequences.getLeftCount() - 1, lastEnd2 + 1, sequences.getRightCount() - 1, comparator));
            return result;
        }
    }

    @NotNull
    public static List slideBlocks(@NotNull List blocks, @NotNull DiffInput sequences, @NotNull BlockSlider slider, @NotNull TextNormalizer comparator) throws ComparisonException {
        // Works on a copy, so the caller's list is not the one handed to the slider.
        List result = new ArrayList(blocks);

        for (int index = 0; index < result.size(); ++index) {
            Diff diff = (Diff) result.get(index);
            int line1 = diff.getStart1() - 1;
            int line2 = diff.getStart2() - 1;
            // A changed pair right before the block is tried first; the pair after it is only
            // checked when the pair before matches.
            if (isChanged(sequences, line1, line2, comparator)) {
                try {
                    slider.slide(result, index, false);
                } catch (VerificationException ignored) {
                    // the block stays where it is
                }
            } else {
                line1 = diff.getEnd1() + 1;
                line2 = diff.getEnd2() + 1;
                if (isChanged(sequences, line1, line2, comparator)) {
                    try {
                        slider.slide(result, index);
                    } catch (VerificationException ignored) {
                        // the block stays where it is
                    }
                }
            }
        }

        return result;
    }

    private static boolean isChanged(@NotNull DiffInput sequences, int lineLeft, int lineRight, @NotNull TextNormalizer comparator) {
        // Positions outside either side, such as the line before the first, count as unchanged.
        if (lineLeft >= 0 && lineRight >= 0 && lineLeft < sequences.getLeftCount() && lineRight < sequences.getRightCount()) {
            String left = sequences.getLeftLine(lineLeft);
            String right = sequences.getRightLine(lineRight);
            return !comparator.sameAfterNormalize(left, right);
        } else {
            return false;
        }
    }

    @NotNull
    private static List findDifferences(@NotNull DiffInput sequences, int start1, int end1, int start2, int end2, @NotNull TextNormalizer comparator) {
        Assertions.check(end1 - start1 == end2 - start2);
        List result = new ArrayList();
        int runStart = -1;
        int runEnd = -1;

        // A run of changed pairs closes at the first unchanged pair, or at end1 itself, where the
        // continue is skipped so the run is still emitted.
        for (int idx1 = start1, idx2 = start2; idx1 <= end1; ++idx1, ++idx2) {
            if (isChanged(sequences, idx1, idx2, comparator)) {
                if (runStart == -1) {
                    runStart = idx1;
                }
                runEnd = idx1;
                if (idx1 < end1) {
                    continue;
                }
            }

            if (runStart != -1) {
                // idx2 moves in step with idx1, so stepping back by idx1 - runStart gives the
                // run's right start. Example: start1 0, start2 10, changes at 1 and 2, closed at
                // idx1 3, give rightStart 13 - 2 = 11 and rightEnd 12.
                int rightStart = idx2 - (idx1 - runStart);
                int rightEnd = rightStart + runEnd - runStart;
                if (runStart <= runEnd || rightStart <= rightEnd) {
                    result.add(new Diff("different", runStart, runEnd, rightStart, rightEnd));
                }

                runStart = -1;
            }
        }

        return result;
    }
}
