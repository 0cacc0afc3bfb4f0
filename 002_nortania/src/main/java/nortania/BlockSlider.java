/*
 * Moves a block that is empty on exactly one side (a pure insertion or removal) up or down by
 * whole lines, as long as the line leaving one end equals the line entering the other, so the text
 * around it stays the same. initialize must run before sliding down, because the line counts it
 * stores bound that direction.
 */
package nortania;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Shifts pure insertions and removals (one side empty) up or down as long as the
 * lines stay equal, so the highlighted block lands on a nicer boundary.
 */
final class BlockSlider {
    @NotNull
    private final AbstractComparison comparison;
    /**
     * Line counts of the two sides; they stay zero until initialize, so a downward slide before it
     * does nothing.
     */
    private int leftCount;
    private int rightCount;

    public BlockSlider(@NotNull AbstractComparison comparison) {
        this.comparison = comparison;
    }

    public void initialize(@NotNull List blocks) {
        this.leftCount = comparison.getLeftCount();
        this.rightCount = comparison.getRightCount();
    }

    public void slide(@NotNull List blocks, int index) throws ComparisonException {
        slide(blocks, index, true);
    }

    public void slide(@NotNull List blocks, int index, boolean up) throws ComparisonException {
        Diff diff = (Diff) blocks.get(index);
        final boolean leftEmpty = diff.getEnd1() < diff.getStart1();
        final boolean rightEmpty = diff.getEnd2() < diff.getStart2();
        // Only a block that is empty on exactly one side can slide.
        if (leftEmpty == rightEmpty) {
            return;
        }

        final Diff previous = index > 0 ? (Diff) blocks.get(index - 1) : null;
        final Diff next = index + 1 < blocks.size() ? (Diff) blocks.get(index + 1) : null;
        int start1 = diff.getStart1();
        int end1 = diff.getEnd1();
        int start2 = diff.getStart2();
        int end2 = diff.getEnd2();
        if (up) {
            while (start1 > 0 && start2 > 0
                    && (previous == null || previous.getEnd1() < start1 - 2 && previous.getEnd2() < start2 - 2)
                    && comparison.isSame(end1, end2)) {
                start1--;
                end1--;
                start2--;
                end2--;
            }
        } else {
            while (end1 + 1 < leftCount && end2 + 1 < rightCount
                    && (next == null || next.getStart1() > end1 + 2 && next.getStart2() > end2 + 2)
                    && comparison.isSame(start1, start2)) {
                start1++;
                end1++;
                start2++;
                end2++;
            }
        }
        if (start1 != diff.getStart1()) {
            blocks.set(index, new Diff(diff.getKind(), start1, end1, start2, end2));
        }
    }
}
