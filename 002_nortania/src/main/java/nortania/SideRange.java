/*
 * One side of a block: a vertical span, two flags and the item it belongs to.
 */
package nortania;

public final class SideRange {
    public final boolean leftSet;
    public final boolean rightSet;
    public final int startLine;
    public final int endLine;
    public final Object item;

    public SideRange(boolean leftSet, boolean rightSet, int startLine, int endLine, Object item) {
        this.leftSet = leftSet;
        this.rightSet = rightSet;
        // Ends are ordered here, so start never exceeds end. Example: start 40 with end 39, as
        // happens when the bottom y minus one falls above the top, is stored as 39 to 40.
        this.startLine = Math.min(startLine, endLine);
        this.endLine = Math.max(startLine, endLine);
        this.item = item;
    }

    /**
     * Counts the set flags, from 0 to 2.
     */
    int countSides() {
        int n = 0;
        if (this.leftSet) {
            ++n;
        }
        if (this.rightSet) {
            ++n;
        }
        return n;
    }
}
