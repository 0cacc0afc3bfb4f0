/*
 * Character-level comparison grid over two strings, where indices are character positions. Each
 * comparing method calls the checkpoint first (isSame does so through matches), so any of them may
 * throw VerificationException.
 */
package nortania;

public final class CharComparison implements Grid, ComparisonSource {
    private final String left;
    private final String right;
    private final Checkpoint monitor;

    public CharComparison(String left, String right, Checkpoint monitor) {
        this.left = left;
        this.right = right;
        this.monitor = monitor;
    }

    /**
     * Both the sizes and the counts equal the string lengths.
     */
    public int getLeftSize() {
        return this.left.length();
    }

    public int getRightSize() {
        return this.right.length();
    }

    public boolean matches(int index1, int index2) throws VerificationException {
        this.monitor.check();
        return this.left.charAt(index1) == this.right.charAt(index2);
    }

    public boolean isSame(int index1, int index2) throws VerificationException {
        return this.matches(index1, index2);
    }

    public boolean isSimilar(int index1, int index2) throws VerificationException {
        this.monitor.check();
        // Compares two positions within the left string, whereas matches pairs a left character
        // with a right one.
        return this.left.charAt(index1) == this.left.charAt(index2);
    }

    public boolean isDifferent(int index1, int index2) throws VerificationException {
        this.monitor.check();
        // Compares two positions within the right string.
        return this.right.charAt(index1) == this.right.charAt(index2);
    }

    @Override
    public int getLeftCount() {
        return this.left.length();
    }

    @Override
    public int getRightCount() {
        return this.right.length();
    }
}
