/*
 * Wraps a comparison, forwarding sizes, counts and the match tests to it, while the line arrays
 * and the index translation come from the separate mapping object. Only matches and isSame call
 * the checkpoint before delegating, so a long run can be cut off through a ComparisonException;
 * isSimilar and isDifferent skip that check. Visibility is applied only in matches, and only to
 * the left index.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Compares the mapped (significant) lines of a comparison; line numbers are
 * translated back by the mapping. Hidden left lines match nothing.
 */
final class MappedComparison implements Grid, LineMapping, ComparisonSource {
    @NotNull
    private final AbstractComparison comparison;
    @NotNull
    private final LineMapping mapping;
    @NotNull
    private final ItemVisibility visibility;
    @NotNull
    private final Checkpoint checkpoint;

    public MappedComparison(@NotNull AbstractComparison comparison, @NotNull LineMapping mapping, @NotNull ItemVisibility visibility, @NotNull Checkpoint checkpoint) {
        this.comparison = comparison;
        this.mapping = mapping;
        this.visibility = visibility;
        this.checkpoint = checkpoint;
    }

    @Override
    public int getLeftSize() {
        return comparison.getLeftSize();
    }

    @Override
    public int getRightSize() {
        return comparison.getRightSize();
    }

    @Override
    public boolean matches(int index1, int index2) throws ComparisonException {
        // This runs before any delegate work on each match probe, so a ComparisonException from
        // the checkpoint ends the caller's loop at once.
        checkpoint.check();
        // Only the left index is tested: a hidden left line gives false without asking the
        // comparison, even when the right line is identical.
        if (visibility.isHidden(index1)) {
            return false;
        }
        return comparison.matches(index1, index2);
    }

    @Override
    public boolean isSame(int index1, int index2) throws ComparisonException {
        checkpoint.check();
        return comparison.isSame(index1, index2);
    }

    @Override
    public boolean isSimilar(int index1, int index2) throws ComparisonException {
        return comparison.isSimilar(index1, index2);
    }

    @Override
    public boolean isDifferent(int index1, int index2) throws ComparisonException {
        return comparison.isDifferent(index1, index2);
    }

    @Override
    public int getLeftCount() {
        return comparison.getLeftCount();
    }

    @Override
    public int getRightCount() {
        return comparison.getRightCount();
    }

    @Override
    public String[] getLeftLines() {
        return mapping.getLeftLines();
    }

    @Override
    public String[] getRightLines() {
        return mapping.getRightLines();
    }

    /**
     * Index translation uses the mapping, not the wrapped comparison, as do both line arrays
     * above.
     */
    @Override
    public int mapLeft(int index) {
        return mapping.mapLeft(index);
    }

    @Override
    public int mapRight(int index) {
        return mapping.mapRight(index);
    }
}
