/*
 * Holds mutable line coordinates for both sides plus a fixed symmetric flag, checked once in the
 * constructor and moved together by shift.
 */
package nortania;

/**
 * A difference block made of a line range on each of the two sides.
 *
 */
public final class DiffBlock {
    private final boolean symmetric;
    private int start1;
    private int end1;
    private int start2;
    private int end2;

    public DiffBlock(int line1, int line2, int line3, int line4, boolean isContext) {
        // At least one side must have start not after end; for example, (5, 4, 7, 9) passes
        // because 7 <= 9.
        Assertions.check(line1 <= line2 || line3 <= line4);
        // A symmetric block needs equal spans on both sides, for example 3..7 with 10..14.
        Assertions.check(!isContext || line2 - line1 == line4 - line3);
        this.start1 = line1;
        this.end1 = line2;
        this.start2 = line3;
        this.end2 = line4;
        this.symmetric = isContext;
    }

    public int getStart1() {
        return this.start1;
    }

    public int getEnd1() {
        return this.end1;
    }

    public int getStart2() {
        return this.start2;
    }

    public int getEnd2() {
        return this.end2;
    }

    public boolean isSymmetric() {
        return this.symmetric;
    }

    /**
     * Moves each side's start and end by its own delta without rechecking; for example, shift(2,
     * -1) turns 3..7 and 10..14 into 5..9 and 9..13.
     */
    public void shift(int delta1, int delta2) {
        this.start1 += delta1;
        this.end1 += delta1;
        this.start2 += delta2;
        this.end2 += delta2;
    }
}
