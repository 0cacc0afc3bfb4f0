package nortania;

/**
 * A raw difference hunk: the range start1..end1 of the left side against
 * start2..end2 of the right side (ends inclusive; an empty range has end = start - 1).
 */
public final class Diff {
    private final String kind;
    private final int start1;
    private final int end1;
    private final int start2;
    private final int end2;

    public Diff(String kind, int start1, int end1, int start2, int end2) {
        this.kind = kind;
        this.start1 = start1;
        this.end1 = end1;
        this.start2 = start2;
        this.end2 = end2;
    }

    public String getKind() {
        return kind;
    }

    public int getStart1() {
        return start1;
    }

    public int getEnd1() {
        return end1;
    }

    public int getStart2() {
        return start2;
    }

    public int getEnd2() {
        return end2;
    }

    public int getLeftStart() {
        return start1;
    }

    public int getLeftEnd() {
        return end1;
    }

    public int getRightStart() {
        return start2;
    }

    public int getRightEnd() {
        return end2;
    }

    @Override
    public String toString() {
        return kind + "[" + start1 + ".." + end1 + " / " + start2 + ".." + end2 + "]";
    }
}
