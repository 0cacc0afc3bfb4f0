/*
 * Line-level comparison over two string arrays using exact equality, where indices are array
 * positions. Only matches, and isSame through it, calls the checkpoint; isSimilar and isDifferent
 * compare two lines within one side without it. The item and count methods expose the same arrays.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class LineComparison implements ComparisonSource, ItemSource {
    private final String[] leftLines;
    private final String[] rightLines;
    private final Checkpoint monitor;

    public LineComparison(@NotNull String[] lines1, @NotNull String[] lines2, @NotNull Checkpoint monitor) {
        this.leftLines = lines1;
        this.rightLines = lines2;
        this.monitor = monitor;
    }

    public int getLeftSize() {
        return this.leftLines.length;
    }

    public int getRightSize() {
        return this.rightLines.length;
    }

    public boolean matches(int index1, int index2) throws VerificationException {
        this.monitor.check();
        // Exact string equality that is sensitive to case and whitespace; no normalization happens
        // here.
        return this.leftLines[index1].equals(this.rightLines[index2]);
    }

    public boolean isSame(int index1, int index2) throws VerificationException {
        return this.matches(index1, index2);
    }

    public boolean isSimilar(int index1, int index2) {
        return this.leftLines[index1].equals(this.leftLines[index2]);
    }

    public boolean isDifferent(int index1, int index2) {
        return this.rightLines[index1].equals(this.rightLines[index2]);
    }

    /**
     * Items are the line strings themselves.
     */
    public Object getLeftItem(int index) {
        return this.leftLines[index];
    }

    public Object getRightItem(int index) {
        return this.rightLines[index];
    }

    @Override
    public int getLeftCount() {
        return leftLines.length;
    }

    @Override
    public int getRightCount() {
        return rightLines.length;
    }
}
