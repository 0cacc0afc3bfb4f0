/*
 * Table column showing each file's folder path relative to the compare root, looked up in the
 * owning CompareTree's path map by the file's parent folder. The cell text and the sort key are
 * the same string, so sorting follows the displayed path.
 */
package nortania;

import com.miratra.sync.gui.RichTextSink;
import com.miratra.sync.gui.TextTruncator;

class RelativeDirectoryColumn extends AbstractSortableTextColumn {
    final CompareTree owner;

    RelativeDirectoryColumn(CompareTree compareTree, String title) {
        super(title);
        this.owner = compareTree;
        this.setHelperListener(TextTruncator.MIDDLE_TRUNCATOR);
    }

    protected String getRelativePath(FileComparison c) {
        if(c == null) {
            throw new IllegalArgumentException("Argument " + 0 + " for @NotNull parameter must not be null");
        } else {
            // Null when the parent folder was not mapped in the last build, for example a nested
            // folder when subdirectories are excluded.
            return (String)this.owner.entries.get(c.getParent());
        }
    }

    protected void fillCell(FileComparison c, RichTextSink sink) {
        if(c == null) {
            throw new IllegalArgumentException("Argument " + 0 + " for @NotNull parameter must not be null");
        } else if(sink == null) {
            throw new IllegalArgumentException("Argument " + 1 + " for @NotNull parameter must not be null");
        } else {
            sink.appendText(this.getRelativePath(c));
        }
    }

    @Override
    protected String getSortKey(Object item) {
        return this.getRelativePath((FileComparison)item);
    }

    @Override
    protected void buildText(Object item, RichTextSink sink) {
        this.fillCell((FileComparison)item, sink);
    }
}
