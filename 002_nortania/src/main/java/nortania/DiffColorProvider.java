/*
 * Colors the rows of a diff view from the data stored in a RowModel. Each non-null row is a
 * TrackedLineData whose value is a MirroredBlock carrying a LineStatus, and row colors come from
 * that status. The first and last rows of a group get border colors that also depend on
 * neighbouring blocks found through the DiffLineIndex. getRanges turns the row's child spans into
 * LineHighlights. The reversed flag swaps the added and removed palette colors, and rows without
 * data get null colors or an empty range list.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.graphics.Color;

final class DiffColorProvider implements ColorProvider {
    private final boolean reversed;
    private final DiffLineIndex ruleSet;
    private final DiffColors palette;

    public DiffColorProvider(boolean reversed, DiffLineIndex ruleSet, DiffColors palette) {
        if (ruleSet == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (palette == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        this.reversed = reversed;
        this.ruleSet = ruleSet;
        this.palette = palette;
    }

    /**
     * Returns a copy of the nearest row data at or above the given line, else the nearest below it.
     *
     * @return the copied row data.
     */
    public TrackedLineData findNearestChange(int lineIndex, RowModel model) {
        int iPos;
        // Scans upward from lineIndex inclusive to row 0, then downward from lineIndex + 1. For
        // example, with data only at rows 2 and 8, index 5 returns row 2's block and index 1
        // returns row 8's.
        for (iPos = lineIndex; iPos >= 0; --iPos) {
            TrackedLineData trackedData = (TrackedLineData)model.getRow(iPos);
            if (trackedData == null) continue;
            // The copy is built from the row's block alone.
            TrackedLineData n = new TrackedLineData((MirroredBlock)trackedData.getValue());
            if (n == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            }
            return n;
        }
        for (iPos = lineIndex + 1; iPos < model.getSize(); ++iPos) {
            TrackedLineData trackedData = (TrackedLineData)model.getRow(iPos);
            if (trackedData == null) continue;
            TrackedLineData n = new TrackedLineData((MirroredBlock)trackedData.getValue());
            if (n == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            }
            return n;
        }
        // Reached only when no row of the model has data, including an empty model.
        throw new BugException();
    }

    /**
     * No per-line foreground is ever supplied.
     */
    @Override
    public Color getForeground(int lineIndex, RowModel model) {
        return null;
    }

    @Override
    public Color getLineColor(int lineIndex, RowModel model, boolean markedLine, boolean mergedSide, boolean highlighted) {
        TrackedLineData trackedData = (TrackedLineData)model.getRow(lineIndex);
        if (trackedData == null) {
            return null;
        }
        // A highlighted row on the merged side takes the palette selection color when the palette
        // has one, before any status check.
        if (mergedSide && highlighted) {
            Color selectionColor = this.palette.getSelectionColor();
            if (selectionColor != null) {
                return selectionColor;
            }
        }
        MirroredBlock cmpDestRef = (MirroredBlock)trackedData.getValue();
        LineStatus status = (LineStatus)cmpDestRef.getColor();
        // The checks run in this order and the first match wins; a canScrollDown status is drawn
        // like a plain row, with the diff background on marked lines.
        if (status.canScrollDown()) {
            return markedLine ? this.palette.getDiffBackground() : this.palette.getLineColor();
        }
        if (status.isAdded()) {
            return this.reversed ? this.palette.removedBackground() : this.palette.addedBackground();
        }
        if (status.canScrollUp()) {
            return this.reversed ? this.palette.addedBackground() : this.palette.removedBackground();
        }
        if (status.isChanged()) {
            // A changed row with child spans keeps the plain color so the spans from getRanges
            // carry the change; without spans the whole row is colored as changed.
            return trackedData.getChildren() == null ? this.palette.changedBackground() : (markedLine ? this.palette.getDiffBackground() : this.palette.getLineColor());
        }
        // Any other status is treated as an internal error.
        throw new BugException(DebugUtils.describe(status));
    }

    @Override
    public Color getBackground(int lineIndex, RowModel model, boolean markedLine) {
        TrackedLineData trackedData = (TrackedLineData)model.getRow(lineIndex);
        if (trackedData == null) {
            return null;
        }
        MirroredBlock cmpDestRef = (MirroredBlock)trackedData.getValue();
        // Only the first row of a group gets a color. It is the removed foreground (added when
        // reversed) if the index finds a previous block, and otherwise the color for the block's
        // own status.
        if (trackedData.startsGroup(model, lineIndex)) {
            if (this.ruleSet.findPrevious(cmpDestRef) != null) {
                return this.reversed ? this.palette.addedForeground() : this.palette.removedForeground();
            }
            return this.colorForRule(cmpDestRef);
        }
        return null;
    }

    @Override
    public Color getSelectionColor(int lineIndex, RowModel model, boolean markedLine) {
        TrackedLineData trackedData = (TrackedLineData)model.getRow(lineIndex);
        if (trackedData == null) {
            return null;
        }
        MirroredBlock cmpDestRef = (MirroredBlock)trackedData.getValue();
        // Mirror of getBackground for the group's last row, checking for a following block.
        if (trackedData.endsGroup(model, lineIndex)) {
            if (this.ruleSet.findNext(cmpDestRef) != null) {
                return this.reversed ? this.palette.addedForeground() : this.palette.removedForeground();
            }
            return this.colorForRule(cmpDestRef);
        }
        return null;
    }

    @Override
    public Color getConflictColor() {
        // Each palette color returned below must be non-null, or IllegalStateException is raised.
        Color color = this.palette.getConflictColor();
        if (color == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return color;
    }

    @Override
    public Color getAddedColor() {
        Color color = this.palette.getAddedColor();
        if (color == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return color;
    }

    @Override
    public Color getRemovedColor() {
        Color color = this.palette.getRemovedColor();
        if (color == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return color;
    }

    @Override
    public Color getModifiedColor() {
        // Modified maps to the palette's changed color.
        Color color = this.palette.getChangedColor();
        if (color == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return color;
    }

    @Override
    public Color getEmptyColor(boolean background) {
        // The flag picks the diff background, else the line color.
        Color color = background ? this.palette.getDiffBackground() : this.palette.getLineColor();
        if (color == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return color;
    }

    @Override
    public List getRanges(int lineIndex, RowModel model) {
        TrackedLineData trackedData = (TrackedLineData)model.getRow(lineIndex);
        if (trackedData == null) {
            List list = Collections.emptyList();
            if (list == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            }
            return list;
        }
        List cmpDestRef = trackedData.getChildren();
        // Rows without child spans yield an empty list.
        if (cmpDestRef == null) {
            List list = Collections.emptyList();
            if (list == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            }
            return list;
        }
        ArrayList result = new ArrayList(cmpDestRef.size());
        // Three roles, swapped when reversed: sign foreground and span color for empty spans, and
        // fill color for spans whose partner is empty.
        Color signForeground = this.reversed ? this.palette.addedForeground() : this.palette.removedForeground();
        Color spanColor = this.reversed ? this.palette.addedBackground() : this.palette.removedBackground();
        Color fillColor = this.reversed ? this.palette.removedBackground() : this.palette.addedBackground();
        for (Span2 plainRange : (List<Span2>)cmpDestRef) {
            Color leftFg;
            Color leftBg;
            // An empty span gets the removed colors when not reversed; for example, span 4..4 gets
            // the removed foreground on the removed background. A non-empty span with an empty
            // partner gets the added background for both, and otherwise both are the changed
            // background.
            if (plainRange.getStart() == plainRange.getEnd()) {
                leftFg = signForeground;
                leftBg = spanColor;
            } else {
                Span2 otherRange = plainRange.getPartner();
                if (otherRange.getStart() == otherRange.getEnd()) {
                    leftFg = fillColor;
                    leftBg = fillColor;
                } else {
                    leftBg = leftFg = this.palette.changedBackground();
                }
            }
            result.add(new LineHighlight(plainRange.getStart(), plainRange.getEnd(), leftFg, leftBg));
        }
        if (result == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return result;
    }

    /**
     * The provider keeps no cached state, so there is nothing to invalidate.
     */
    @Override
    public void invalidate() {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Border color for a block's status: added and canScrollUp pick the foreground variants with
     * the reversed swap, changed picks the changed foreground, and anything else, such as
     * canScrollDown, gives null.
     */
    private Color colorForRule(MirroredBlock region) {
        LineStatus status = (LineStatus)region.getColor();
        if (status.isAdded()) {
            return this.reversed ? this.palette.removedForeground() : this.palette.addedForeground();
        }
        if (status.canScrollUp()) {
            return this.reversed ? this.palette.addedForeground() : this.palette.removedForeground();
        }
        if (status.isChanged()) {
            return this.palette.changedForeground();
        }
        return null;
    }

    /**
     * Delegates to findNearestChange, so a model with no row data raises BugException.
     */
    @Override
    public Object getLineData(int lineIndex, RowModel model) {
        return this.findNearestChange(lineIndex, model);
    }
}
