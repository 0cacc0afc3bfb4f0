package nortania;

/**
 * Context data for a comparison performed by a {@link DocumentProvider}.
 * 
 */
public class ComparisonResult {
    private final FileCompareResult source;
    private final SelectionGranularity leftSide;
    private final SelectionGranularity rightSide;

    /**
     * Creates the context using the given source and sides.
     * 
     * @param source
     *            the comparison source.
     * @param left
     *            the left side.
     * @param right
     *            the right side.
     */
    public ComparisonResult(FileCompareResult source, SelectionGranularity left, SelectionGranularity right) {
        if (source == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (left == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (right == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        this.source = source;
        this.leftSide = left;
        this.rightSide = right;
    }

    /** @return the left part of the comparison */
    public FileCompareSide getLeftPart() {
        FileCompareSide fileCompareSide = source.getLeft();
        if (fileCompareSide == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return fileCompareSide;
    }

    /** @return the right part of the comparison */
    public FileCompareSide getRightPart() {
        FileCompareSide fileCompareSide = source.getRight();
        if (fileCompareSide == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return fileCompareSide;
    }

    /** @return the left side reference */
    public SelectionGranularity getLeftSide() {
        SelectionGranularity side = this.leftSide;
        if (side == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return side;
    }

    /** @return the right side reference */
    public SelectionGranularity getRightSide() {
        SelectionGranularity side = this.rightSide;
        if (side == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return side;
    }
}
