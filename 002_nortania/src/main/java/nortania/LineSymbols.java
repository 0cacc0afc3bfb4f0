/*
 * Compares two line sequences by precomputed integer ids, leaving out lines that are blank or a
 * lone curly brace. create splits each side into the ids of significant lines and their original
 * positions. matches and the sizes work on those compacted arrays, while isSame, isSimilar and
 * isDifferent use the full id arrays by original index. mapLeft and mapRight turn a compacted
 * index back into a line number, and every comparison checks for cancellation first.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LineSymbols extends AbstractComparison implements LineMapping {
    /**
     * One more than the largest significant id, so never below 1.
     */
    private final int symbolCount;
    /**
     * Ids of significant lines only, kept in order.
     */
    private final int[] leftSignificant;
    /**
     * Original line number of each significant line, parallel to leftSignificant.
     */
    private final int[] leftIndices;
    private final int[] leftIds;
    private final String[] leftLines;
    private final int[] rightSignificant;
    private final int[] rightIndices;
    private final int[] rightIds;
    private final String[] rightLines;

    public static LineSymbols create(int[] leftIds, int[] rightIds, @NotNull String[] leftLines, @NotNull String[] rightLines, @NotNull Checkpoint monitor) {
        // Each side's ids must line up one to one with its lines.
        Assertions.check(leftIds.length == leftLines.length);
        Assertions.check(rightIds.length == rightLines.length);
        // Example: lines "a", "", "{", "b" with ids 5, 6, 7, 8 give compacted ids 5, 8 and
        // positions 0, 3.
        Pair left = splitSignificant(leftLines, leftIds);
        Pair right = splitSignificant(rightLines, rightIds);
        return new LineSymbols((int[]) left.getFirst(), (int[]) left.getSecond(), leftIds, leftLines, (int[]) right.getFirst(), (int[]) right.getSecond(), rightIds, rightLines, monitor);
    }

    private LineSymbols(int[] leftSignificant, int[] leftIndices, int[] leftIds, String[] leftLines, int[] rightSignificant, int[] rightIndices, int[] rightIds, String[] rightLines, Checkpoint monitor) {
        super(monitor);
        // Example: a largest id of 8 across both sides gives 9.
        this.symbolCount = Math.max(maxValue(leftSignificant), maxValue(rightSignificant)) + 1;
        this.leftSignificant = leftSignificant;
        this.leftIndices = leftIndices;
        this.leftIds = leftIds;
        this.leftLines = leftLines;
        this.rightSignificant = rightSignificant;
        this.rightIndices = rightIndices;
        this.rightIds = rightIds;
        this.rightLines = rightLines;
    }

    public int getLength() {
        return this.symbolCount;
    }

    /**
     * Returns the compacted ids, not positions; positions come from mapLeft.
     */
    public int[] getLeftIndices() {
        return this.leftSignificant;
    }

    public int[] getRightIndices() {
        return this.rightSignificant;
    }

    public int getLeftSize() {
        return this.leftSignificant.length;
    }

    public int getRightSize() {
        return this.rightSignificant.length;
    }

    public boolean matches(int index1, int index2) throws VerificationException {
        this.checkCancelled();
        // Both indices here are compacted ones, unlike in the full-array methods below.
        return this.leftSignificant[index1] == this.rightSignificant[index2];
    }

    public boolean isSame(int index1, int index2) throws VerificationException {
        this.checkCancelled();
        return this.leftIds[index1] == this.rightIds[index2];
    }

    public boolean isSimilar(int index1, int index2) throws VerificationException {
        this.checkCancelled();
        return this.leftIds[index1] == this.leftIds[index2];
    }

    public boolean isDifferent(int index1, int index2) throws VerificationException {
        this.checkCancelled();
        return this.rightIds[index1] == this.rightIds[index2];
    }

    public String[] getLeftLines() {
        return normalizeLines(this.leftLines);
    }

    public String[] getRightLines() {
        return normalizeLines(this.rightLines);
    }

    /**
     * Example: with positions 0 and 3, mapLeft(1) is 3.
     */
    public int mapLeft(int index) {
        return this.leftIndices[index];
    }

    public int mapRight(int index) {
        return this.rightIndices[index];
    }

    @Override
    public int getLeftCount() {
        return this.leftIds.length;
    }

    @Override
    public int getRightCount() {
        return this.rightIds.length;
    }

    private static String[] normalizeLines(String[] lines) {
        String[] result = DiffEngine.newArray(lines.length);

        // Only blank and brace lines get their category token; slots for significant lines are
        // left as newArray returned them.
        for (int i = 0; i < lines.length; ++i) {
            String token = classifyToken(lines[i]);
            if (token != null) {
                result[i] = token;
            }
        }

        return result;
    }

    private static int maxValue(int[] values) {
        // Starting at 0 means that an empty array, or one with only negative ids, gives 0.
        int max = 0;
        int[] array = values;
        int length = values.length;

        for (int i = 0; i < length; ++i) {
            int value = array[i];
            max = Math.max(max, value);
        }

        return max;
    }

    // keeps only the lines that are neither blank nor a lone curly brace
    private static Pair splitSignificant(String[] lines, int[] ids) {
        List significantIds = new ArrayList();
        List positions = new ArrayList();

        for (int i = 0; i < ids.length; ++i) {
            // A null token marks a significant line.
            if (classifyToken(lines[i]) == null) {
                significantIds.add(ids[i]);
                positions.add(i);
            }
        }

        int[] idArray = new int[significantIds.size()];

        int i;
        for (i = 0; i < significantIds.size(); ++i) {
            idArray[i] = (Integer) significantIds.get(i);
        }

        int[] positionArray = new int[positions.size()];

        for (i = 0; i < positions.size(); ++i) {
            positionArray[i] = (Integer) positions.get(i);
        }

        return new Pair(idArray, positionArray);
    }

    @Nullable
    private static String classifyToken(@Nullable String line) {
        // A null line is treated like a blank one.
        if (line == null) {
            return "whitespace";
        }

        String token;
        // Trimming first means an indented "  }  " still counts as a brace line.
        switch (line.trim()) {
            case "":
                token = "whitespace";
                break;
            case "{":
                token = "curly-brace-open";
                break;
            case "}":
                token = "curly-brace-close";
                break;
            default:
                token = null;
        }

        return token;
    }
}
