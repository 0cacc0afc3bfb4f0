package nortania;

/**
 * A range of lines from start to end (both inclusive).
 */
public final class LineRange {
    public final int start;
    public final int end;

    public LineRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public boolean contains(int line) {
        return start <= line && line <= end;
    }

    @Override
    public String toString() {
        return "[" + start + ", " + end + "]";
    }
}
