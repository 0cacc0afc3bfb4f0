/*
 * Window onto a LineProvider covering one DiffBlock, with line indices counted from the block's
 * starts.
 */
package nortania;

final class DiffSegment {
    private final LineProvider source;
    private final int start1;
    private final int length1;
    private final int start2;
    private final int length2;

    public DiffSegment(LineProvider lines, DiffBlock block) {
        this.source = lines;
        this.start1 = block.getStart1();
        // Ends are inclusive: start 4 and end 6 give length 3, and an end equal to the start minus
        // one gives 0.
        this.length1 = block.getEnd1() - block.getStart1() + 1;
        this.start2 = block.getStart2();
        this.length2 = block.getEnd2() - block.getStart2() + 1;
    }

    public int getLeftLength() {
        return this.length1;
    }

    public int getRightLength() {
        return this.length2;
    }

    public String getLeftLine(int index) {
        return this.source.getLeftLine(this.start1 + index);
    }

    public String getRightLine(int index) {
        return this.source.getRightLine(this.start2 + index);
    }
}
