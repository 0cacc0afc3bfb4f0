package nortania;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Post-processes the token changes of a line: two changes that are only
 * separated by equal whitespace tokens become one change.
 */
final class LineChangeRefiner {
    @NotNull
    private final LineComparison comparison;

    public LineChangeRefiner(@NotNull LineComparison comparison) {
        this.comparison = comparison;
    }

    public void refine(@NotNull List changes) {
        for (int index = changes.size() - 1; index > 0; index--) {
            final Diff previous = (Diff) changes.get(index - 1);
            final Diff current = (Diff) changes.get(index);
            if (isBlank(previous.getEnd1() + 1, current.getStart1())) {
                changes.set(index - 1, new Diff(previous.getKind(), previous.getStart1(), current.getEnd1(), previous.getStart2(), current.getEnd2()));
                changes.remove(index);
            }
        }
    }

    // whether the left tokens from start (inclusive) to end (exclusive) are all whitespace
    private boolean isBlank(int start, int end) {
        for (int index = start; index < end; index++) {
            if (((String) comparison.getLeftItem(index)).trim().length() > 0) {
                return false;
            }
        }
        return true;
    }
}
