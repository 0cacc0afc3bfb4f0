/*
 * Measures and paints tree or table cells that show an optional check box, an optional decoration
 * tile and styled text drawn by a StyledItemRenderer. Sizing must run before painting: sizeItem
 * caches the item's tile, the text size and the total cell width in fields that paintItem then
 * reads, so both calls are expected to refer to the same item. Check state and activeness come
 * from the StateSource set by install, which also registers a DecorationClickHandler on the tree.
 * Before install every item reports CheckState.NONE and is inactive.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;

import nortania.AbstractCheckColumn;
import nortania.NodeTree;
import nortania.Platform;

public final class ItemDecorationPainter {
    private final DecorationProvider provider;
    private final StyledItemRenderer hoverPainter;
    private StateSource stateSource;
    private TileRenderer decoration;

    private Point lastSize;
    private int lastWidth;
    private int lastIndex;

    /**
     * Draws the check box unless the state is hidden, then the overlay four pixels to its right,
     * and returns the bounds they cover; a null event skips drawing so the call only measures. The
     * clientArea argument is shifted in place for platform offsets. Example on Linux: an unhidden
     * state, a 13-pixel check and a 16-pixel overlay starting at x 10 draw the tile at 27 and
     * return a width of 33.
     */
    @NotNull
    public static Rectangle drawDecoration(final Event e, @NotNull final Rectangle clientArea, final TileRenderer overlay, @NotNull final CheckState state, final boolean activeness, final boolean isTree) {
        if (Platform.isMac() && isTree) {
            clientArea.x += 4;
        } else if (Platform.isWindows()) {
            clientArea.x++;
        }
        int xOffset = clientArea.x;

        // The check width stays 0 when nothing is drawn, so a hidden state takes up no check area.
        int pixel = 0;
        if (e != null && !state.isHidden()) {
            GC gc = e.gc;
            pixel = AbstractCheckColumn.getCheckSize(gc);
            // Antialiasing is switched on just for the check and then restored, so later drawing
            // on the shared GC is unaffected.
            int oldAa = gc.getAntialias();
            gc.setAntialias(SWT.ON);
            AbstractCheckColumn.drawCheck(gc, xOffset, clientArea.y, clientArea.height, state, activeness);
            gc.setAntialias(oldAa);
            xOffset += pixel;
        }

        if (overlay == null) {
            // Without an overlay the result is a square of the check size, which is 0 by 0 when
            // the check is not drawn.
            return new Rectangle(clientArea.x, clientArea.y, pixel, pixel);
        }

        if (!state.isHidden()) {
            xOffset += 4;
        }
        if (e != null) {
            overlay.draw(xOffset, clientArea.y, clientArea.height, e);
        }

        // The height is at least the check size, so a short cell still covers the whole box.
        return new Rectangle(clientArea.x, clientArea.y, xOffset + overlay.getWidth() - clientArea.x, Math.max(clientArea.height, pixel));
    }

    public ItemDecorationPainter(@NotNull final DecorationProvider provider) {
        this.provider = provider;
        hoverPainter = new StyledItemRenderer(this.provider);
    }

    /**
     * Measure-event handler: raises the event's height to at least the tile height (plus 3 on
     * Windows) and sets its width to the text width, the decoration width and padding. Example on
     * Linux: a 17-pixel check area and a 16-pixel tile give mySize.x 33; if computeSize reports
     * 50, the width becomes 52 + 33 + 4 = 89.
     */
    public void sizeItem(@NotNull final Event e, @NotNull final Object item) {
        // Passing true stores this item's tile in the decoration field for the next paintItem
        // call.
        final Point mySize = measureDecoration(e.gc, item, true);

        // Gap between the decorations and the text, also added to the width passed to computeSize.
        final int vpad = 4;

        lastSize = hoverPainter.computeSize(item, mySize.x + vpad, e);
        int h = mySize.y;
        if (Platform.isWindows()) {
            h += 3;
        }
        e.height = Math.max(h, e.height);
        e.width = lastSize.x + 2;
        if (mySize.x > 0) {
            e.width += mySize.x + vpad;
        }

        if (Platform.isWindows()) {
            e.width += 2;
        } else if (Platform.isMac()) {
            e.width += 4;
        }
        // paintItem uses this width to place right-aligned content.
        lastWidth = e.width;
    }

    /**
     * Paint-event handler: draws the check and the tile cached by sizeItem, then the text just to
     * their right, centred vertically on the text height from sizeItem. For right-aligned
     * providers the content starts lastWidth pixels before the item's right edge.
     */
    public void paintItem(@NotNull final Event e, @NotNull final Object item) {
        lastIndex = e.index;

        final int leftPad = 4;

        int xOffset = e.x;
        final Rectangle ibounds = StyledItemRenderer.getItemBounds(e);
        if (provider.isRightAligned()) {
            xOffset = ibounds.x + ibounds.width - lastWidth;
        }
        // The same isActive result decides whether DecorationClickHandler reacts, so what is drawn
        // and what a click does stay in step.
        final Rectangle cbounds = drawDecoration(e, new Rectangle(xOffset, e.y, e.width, e.height), decoration, getState(item), isActive(item), e.item instanceof TreeItem);
        int tileRightBound = cbounds.x + cbounds.width;
        // Four pixels separate the drawn decorations from the text; when nothing was drawn, only
        // Mac gets a 2-pixel gap.
        if (cbounds.width > 0) {
            tileRightBound += leftPad;
        } else if (Platform.isMac()) {
            tileRightBound += 2;
        }
        // Example: a 24-pixel row with 16-pixel-high text puts the text 4 pixels below the top.
        final int tileHeight = Math.max(0, (e.height - lastSize.y) / 2);

        final int maxTextWidth = ibounds.width - tileRightBound + e.x * 2 - cbounds.x;

        final boolean onOpaqueBackground = e.item instanceof TableItem && !provider.isRightAligned();

        hoverPainter.draw(tileRightBound, e.y + tileHeight, maxTextWidth, onOpaqueBackground, e);
    }

    public void dispose() {
        hoverPainter.dispose();
    }

    /**
     * Clicks only toggle state after this call; it also sets the state source used when painting.
     */
    public void install(@NotNull final NodeTree manager, @NotNull final StateSource selectionSource) {
        this.stateSource = selectionSource;
        manager.getTree().addListener(SWT.MouseDown, new DecorationClickHandler(this, manager, selectionSource));
    }

    public String getTextAt(@NotNull final Object item, @NotNull final Point location) {
        return hoverPainter.getTextAt(item, location);
    }

    public void setHandler(@NotNull final TextTruncator truncator) {
        hoverPainter.setMode(truncator);
    }

    /**
     * Returns CheckState.NONE until install supplies a state source.
     */
    @NotNull
    private CheckState getState(@NotNull final Object item) {
        if (stateSource == null) {
            return CheckState.NONE;
        }

        return stateSource.getState(item);
    }

    /**
     * A hidden state is reported as inactive without asking the source, so it gets no clickable
     * check area.
     */
    final boolean isActive(@NotNull final Object item) {
        if (stateSource == null || stateSource.getState(item).isHidden()) {
            return false;
        }
        return stateSource.isActive(item);
    }

    /**
     * Width is the check area (check size plus a 4-pixel gap, or 0 when hidden) plus the tile
     * width; height is the tile height alone, 0 without a tile.
     */
    @NotNull
    private Point measureDecoration(@NotNull final GC gc, @NotNull final Object item, final boolean seize) {
        final int checkSpace = getState(item).isHidden() ? 0 : AbstractCheckColumn.getCheckSize(gc) + 4;

        final TileRenderer decoration2 = provider.getDecoration(item);
        if (seize) {
            this.decoration = decoration2;
        }
        final int decorationWidth = decoration2 != null ? decoration2.getWidth() : 0;

        final int decorationHeight = decoration2 != null ? decoration2.getHeight() : 0;

        return new Point(checkSpace + decorationWidth, decorationHeight);
    }

    // Lets the click handler reach the private state lookup.
    static CheckState stateOf(final ItemDecorationPainter painter, final Object item) {
        return painter.getState(item);
    }
}
