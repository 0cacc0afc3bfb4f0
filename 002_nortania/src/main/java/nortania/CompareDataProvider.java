/*
 * Snapshots the line ids and texts of both sides into a TextDiffSource for CompareBlockBuilder, or
 * returns null when either side changed since the builder recorded its timestamps or when the
 * session reports it is modified.
 */
package nortania;

class CompareDataProvider implements Producer {
    final CompareBlockBuilder builder;

    CompareDataProvider(CompareBlockBuilder builder) {
        this.builder = builder;
    }

    @Override
    public TextDiffSource create() {
        if (!this.builder.isStale()) {
            return null;
        }
        if (this.builder.sides.isModified()) {
            return null;
        }
        SyncLineList leftLines = this.builder.sides.getLeftLines();
        SyncLineList rightLines = this.builder.sides.getRightLines();
        int[] leftIds = leftLines.getLineIds();
        int[] rightIds = rightLines.getLineIds();
        String[] leftTexts = leftLines.getLineTexts();
        String[] rightTexts = rightLines.getLineTexts();
        return new TextDiffSource(leftIds, rightIds, leftTexts, rightTexts);
    }
}
