package nortania;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Turns the character changes of a line into highlight ranges: changes that
 * are only separated by a single equal character are highlighted as one.
 */
final class CharHighlighter {
    private static final int MIN_EQUAL_RUN = 2;

    @NotNull
    private final CharComparison comparison;

    public CharHighlighter(@NotNull CharComparison comparison) {
        this.comparison = comparison;
    }

    public void highlight(@NotNull List changes) {
        for (int index = changes.size() - 1; index > 0; index--) {
            final Diff previous = (Diff) changes.get(index - 1);
            final Diff current = (Diff) changes.get(index);
            final int equalRun = current.getStart1() - previous.getEnd1() - 1;
            if (equalRun < MIN_EQUAL_RUN) {
                changes.set(index - 1, new Diff(previous.getKind(), previous.getStart1(), current.getEnd1(), previous.getStart2(), current.getEnd2()));
                changes.remove(index);
            }
        }
    }
}
