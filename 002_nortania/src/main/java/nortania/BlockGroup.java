/*
 * Pairs one overall line range with a list of per-view ranges; both are checked for null on
 * construction and only read afterwards.
 */
package nortania;

import java.util.List;

final class BlockGroup {
    private final LineRange range;
    private final List ranges;

    public BlockGroup(LineRange range, List ranges) {
        if (range == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        if (ranges == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        this.range = range;
        this.ranges = ranges;
    }

    public LineRange getRange() {
        return this.range;
    }

    /**
     * Casts the list element to LineRange; an index outside the list throws from List.get.
     */
    public LineRange getRangeAt(int index) {
        return (LineRange) this.ranges.get(index);
    }
}
