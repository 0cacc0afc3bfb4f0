/*
 * Serves two pre-split texts to a diff as line arrays with matching offset arrays. Line counts
 * come from the offset arrays, so each lines array is expected to hold at least as many entries as
 * its offsets. getLeftLine and getRightLine index the arrays directly and throw on an out-of-range
 * index. prepare builds one LineSymbols from all four arrays and returns it in both slots of the
 * Pair.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class TextDiffSource implements DiffInput {
    private final int[] leftOffsets;
    private final int[] rightOffsets;
    private final String[] leftLines;
    private final String[] rightLines;

    public TextDiffSource(final int[] leftOffsets, final int[] rightOffsets,
            @NotNull final String[] leftLines, @NotNull final String[] rightLines) {
        this.leftOffsets = leftOffsets;
        this.rightOffsets = rightOffsets;
        this.leftLines = leftLines;
        this.rightLines = rightLines;
    }

    @Override
    @NotNull
    public Pair prepare(@NotNull final Checkpoint timer) {
        final LineSymbols leftLineNumbers = LineSymbols.create(leftOffsets, rightOffsets, leftLines, rightLines, timer);
        return new Pair(leftLineNumbers, leftLineNumbers);
    }
    
    @Override
    public int getLeftCount() {
        return leftOffsets.length;
    }

    @Override
    public int getRightCount() {
        return rightOffsets.length;
    }

    @Override
    @NotNull
    public String getLeftLine(final int line) {
        return leftLines[line];
    }

    @Override
    @NotNull
    public String getRightLine(final int line) {
        return rightLines[line];
    }

}
