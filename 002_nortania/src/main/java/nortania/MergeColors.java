package nortania;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;

/**
 * The colours of the three-way merge view's connectors ({@link LeftMergeAction}, {@link RightMergeAction}), taken
 * from the colour scheme of the compare views: a block's background fills its connector, the darker foreground
 * draws its edges.
 */
final class MergeColors {
    private final DiffColorScheme colors;

    MergeColors(@NotNull DiffColorScheme colors) {
        this.colors = colors;
    }

    public Color getInsertedForeground() {
        return colors.addedForeground();
    }

    public Color getInsertedBackground() {
        return colors.addedBackground();
    }

    public Color getRemovedForeground() {
        return colors.removedForeground();
    }

    public Color getRemovedBackground() {
        return colors.removedBackground();
    }

    public Color getChangedForeground() {
        return colors.changedForeground();
    }

    public Color getChangedBackground() {
        return colors.changedBackground();
    }

    public Color getConflictForeground() {
        return colors.getConflictForeground();
    }

    public Color getConflictBackground() {
        return colors.getConflictBackground();
    }
}
