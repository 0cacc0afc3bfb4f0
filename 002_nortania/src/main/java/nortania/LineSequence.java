/*
 * Diff input over two sides, each given as an array of integer line codes plus an array of line
 * texts. Counts come from the code arrays and text lookups index the text arrays, so each text
 * array must be at least as long as its code array.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class LineSequence implements DiffInput {

    private final int[] leftCodes;
    private final int[] rightCodes;
    private final String[] leftTexts;
    private final String[] rightTexts;

    public LineSequence(int[] l, final int[] r, final String[] leftTexts, final String[] rightTexts) {
        this.leftCodes = l;
        this.rightCodes = r;
        this.leftTexts = leftTexts;
        this.rightTexts = rightTexts;
    }

    @NotNull
    @Override
    public Pair prepare(@NotNull Checkpoint checkpoint) {
        // One LineSymbols is built from all four arrays and returned as both halves of the pair.
        final LineSymbols symbols = LineSymbols.create(leftCodes, rightCodes, leftTexts, rightTexts, checkpoint);
        return new Pair(symbols, symbols);
    }

    @Override
    public int getLeftCount() {
        return leftCodes.length;
    }

    @Override
    public int getRightCount() {
        return rightCodes.length;
    }

    @NotNull
    @Override
    public String getLeftLine(int index) {
        return leftTexts[index];
    }

    @NotNull
    @Override
    public String getRightLine(int index) {
        return rightTexts[index];
    }
}
