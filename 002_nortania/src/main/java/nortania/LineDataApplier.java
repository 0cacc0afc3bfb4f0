/*
 * Sets the level of each row in a RowModel to an id taken from a RefCountedIdMap for the row's
 * label. onResult takes labels and row indices from a diff result, then releases the ids of the
 * result's reported names. applyLineData instead maps labels to rows by position.
 */
package nortania;

public final class LineDataApplier implements ResultCallback2 {
    private static final LeveledLog LOG = Logging.getLogger("sc.text");
    private final RowModel lineStore;
    private final RefCountedIdMap lines;

    public LineDataApplier(RefCountedIdMap lineIds, RowModel lineStore) {
        this.lines = lineIds;
        this.lineStore = lineStore;
    }

    @Override
    public void onResult(ComparisonResult2 diff) {
        // fill the lineData from the diff-result
        final int[] lineMap = diff.getIndices();
        final String[] names = diff.getLabels();
        final int joinedModelSize = names.length;
        for (int r = 0; r < names.length; ++r) {
            final String name = names[r];
            // Labels and row indices are parallel arrays, so label r is applied to row lineMap[r].
            final int rev = lines.acquireId(name);
            final int lineNumber = lineMap[r];
            final RowNode lineData = (RowNode) lineStore.getRow(lineNumber);
            // A missing row is logged with its position and the label count, and then skipped.
            if (lineData == null) {
                LOG.warn("lineData == null for " + r + "/" + joinedModelSize);
                continue;
            }
            lineData.setLevel(rev);
        }

        // release the ids of the names reported by the diff-result.
        for (final String obsoleteName: diff.getNames()) {
            lines.releaseId(obsoleteName);
        }
    }

    public void applyLineData(final LabelModel labels) {
        int labelsSize = labels.getSize();
        for (int r = 0; r < labelsSize; ++r) {
            final int rev = lines.acquireId(labels.getLabel(r));
            final RowNode lineData  = (RowNode) lineStore.getRow(r);
            // Unlike onResult, a missing row is skipped here without a warning.
            if (lineData == null) {
                continue;
            }
            lineData.setLevel(rev);
        }
    }
}
