/*
 * Lays out the children of a SashComposite in a single row or column, sizing each along the main
 * axis through a SashLayoutAxis built over the children and placing a sash between each adjacent
 * pair. A control's Integer layout data is its weight. computeSize and layout rebuild the axis
 * from the current children. onSashDrag instead reads the controls' current sizes, asks the axis
 * to move one sash, and applies only the bounds that changed, optionally with redraw suspended on
 * the composite until the pass ends.
 */
package com.miratra.sync.gui;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;

import nortania.PointMeasure;
import org.eclipse.swt.widgets.Sash;
import org.jetbrains.annotations.NotNull;

import nortania.Assertions;
import nortania.LeveledLog;
import nortania.Logging;

/**
 * Sash layout distributes space among children of a composite. It lays out children in same row or column mode (not
 * both).
 */
@SuppressWarnings("Duplicates")
final class SashLayout extends Layout {

    private static final LeveledLog LOG = Logging.getLogger("q.ui.sash.layout");

    /**
     * An Integer in the layout data gives its value; anything else, null included, gives weight 0.
     * SashLayoutAxis writes sizes back into the same slot.
     */
    static int getLayoutWeight(final Control control) {
        final Object layoutData = control.getLayoutData();
        return layoutData instanceof Integer ? ((Integer) layoutData).intValue() : 0;
    }

    /**
     * When true, each layout pass logs a dump of the composite.
     */
    private boolean logLayout;

    public SashLayout() {
    }

    /**
     * Main-axis size is the axis total for all children; cross-axis size is the largest child
     * preferred size. Row example: total 300, tallest child 40 and border width 1 give 302 by 42.
     * A width hint of 400 then raises width to 400, while a smaller hint is ignored.
     */
    protected Point computeSize(
            final Composite composite,
            final int wHint,
            final int hHint,
            final boolean flushCache) {

        final SashComposite container = (SashComposite) composite;
        final int spacing = getSashWidth(container);
        final List children = container.getChildControls(true);

        int width;
        int height;

        // HORIZONTAL places children side by side, so width is the main axis; any other
        // orientation stacks them vertically.
        final boolean rows = container.getOrientation() == SWT.HORIZONTAL;

        if (rows) {
            final ProportionalLayout rowLayout = createAxisLayout(ControlBounds.WIDTH, children, spacing);

            width = rowLayout.getTotalSize();
            height = maxExtent(ControlBounds.HEIGHT, children, flushCache);
        } else {
            final ProportionalLayout columnLayout = createAxisLayout(ControlBounds.HEIGHT, children, spacing);

            width = maxExtent(ControlBounds.WIDTH, children, flushCache);
            height = columnLayout.getTotalSize();
        }

        // Ensure container decorations are considered.
        final int scale = container.getBorderWidth() * 2;
        width += scale;
        height += scale;

        if (wHint != SWT.DEFAULT) {
            width = Math.max(wHint, width);
        }

        if (hHint != SWT.DEFAULT) {
            height = Math.max(hHint, height);
        }

        return new Point(width, height);
    }

    /**
     * Reports the cache as flushed for every control; this layout holds no per-control cache,
     * since each pass builds a new axis.
     */
    protected boolean flushCache(final Control control) {
        return true;
    }

    /**
     * Places children and sashes along the main axis from the client area origin, each sash right
     * after the preceding control. Row example: client x 0, spacing 3 and sizes [100, 200] give
     * control 0 at 0 with width 100, the sash at 100 with width 3, and control 1 at 103 with width
     * 200.
     */
    protected void layout(final Composite composite, final boolean flush) {
        final SashComposite container = (SashComposite) composite;
        final int spacing = getSashWidth(container);
        final Rectangle clientArea = container.getClientArea();
        final List children = container.getChildControls(true);
        // setControls hands back the sashes that separate the children; sash i-1 is read before
        // child i, so there must be one sash for each gap between computed sizes.
        final List sashes = container.setControls(children);

        final boolean rows = container.getOrientation() == SWT.HORIZONTAL;

        if (rows) {
            // Cross-axis extent is never less than the tallest child's preferred height, so
            // children can extend past the client area.
            final int height = Math.max(clientArea.height, maxExtent(ControlBounds.HEIGHT, children, false));

            final ProportionalLayout layout = createAxisLayout(ControlBounds.WIDTH, children, spacing);
            // The axis splits the client width among the children; these sizes drive both the
            // control widths and the sash offsets.
            final int[] sizes = layout.computeSizes(clientArea.width);

            int x = clientArea.x;

            for (int i = 0; i < sizes.length; i++) {
                final int width = sizes[i];

                // The first child has no sash before it; each later child is preceded by sash i-1
                // and a gap of spacing pixels.
                if (i > 0) {
                    final Sash sash = (Sash) sashes.get(i - 1);
                    sash.setBounds(x, clientArea.y, spacing, height);
                    x += spacing;
                }

                final Control control = (Control) children.get(i);
                control.setBounds(x, clientArea.y, width, height);

                x += width;
            }
        } else {
            // Same steps as the row case with the axes swapped.
            final int width = Math.max(clientArea.width, maxExtent(ControlBounds.WIDTH, children, false));

            final ProportionalLayout layout = createAxisLayout(ControlBounds.HEIGHT, children, spacing);
            final int[] sizes = layout.computeSizes(clientArea.height);

            int y = clientArea.y;

            for (int i = 0; i < sizes.length; i++) {
                final int height = sizes[i];

                if (i > 0) {
                    final Sash sash = (Sash) sashes.get(i - 1);
                    sash.setBounds(clientArea.x, y, width, spacing);
                    y += spacing;
                }

                final Control control = (Control) children.get(i);
                control.setBounds(clientArea.x, y, width, height);

                y += height;
            }
        }

        if (logLayout) {
            LOG.info(GuiUtils.dumpLayout(composite, false, true));
        }
    }

    /**
     * Gathers the controls' current main-axis sizes and lets the axis shift space across the
     * dragged sash by the drag distance. It then repositions only the controls and sashes whose
     * bounds changed. With redraw true, the composite's redraw is switched off at the first change
     * and back on in the finally block, even if a step throws.
     */
    public void onSashDrag(
            final Event e,
            final SashComposite control,
            final boolean redraw) {

        // Avoid partial updates artifacts.

        final int spacing = getSashWidth(control);
        final Sash sash = (Sash) e.widget;
        final java.util.List sashes = control.getSashes();
        // Position of the dragged sash in the composite's sash list; sash k sits between controls
        // k and k+1.
        final int sashIndex = indexOfSash(sash, sashes);

        Assertions.check(sashIndex >= 0);
        // Records whether redraw has been turned off; it is passed through every move and resize
        // so redraw is turned off only once.
        boolean disabled = false;

        try {
            final List controls = control.getControls();
            final Rectangle clientArea = control.getClientArea();
            final boolean rows = control.getOrientation() == SWT.HORIZONTAL;

            if (rows) {
                final int height =
                        Math.max(clientArea.height, maxExtent(ControlBounds.HEIGHT, controls, false));

                final ProportionalLayout layout =
                        createAxisLayout(ControlBounds.WIDTH, controls, spacing);
                // Sizes are read from the controls as they stand, not recomputed, so the drag
                // starts from the current bounds.
                final int[] sizes = new int[controls.size()];

                int k = 0;

                for (final Iterator i = controls.iterator(); i.hasNext(); k++) {
                    final Control item = (Control) i.next();
                    sizes[k] = item.getSize().x;
                }

                // Drag distance along the axis: a sash at x 100 dropped at 120 passes 20.
                final int[] nextSizes = layout.moveSash(sashIndex, e.x - sash.getBounds().x, sizes);

                int x = clientArea.x;

                for (k = 0; k < nextSizes.length; k++) {
                    final int nextWidth = nextSizes[k];

                    if (k > 0) {
                        final Sash neighbour = (Sash) sashes.get(k - 1);

                        // The dragged sash is not moved here; its laid-out position is written
                        // back into the event's x instead.
                        if (neighbour == sash) {
                            e.x = x;
                        } else {
                            // Other sashes move only when their location differs from the new
                            // position.
                            disabled =
                                    moveControl(x, clientArea.y, neighbour, disabled, redraw, control);
                        }

                        x += spacing;
                    }

                    final Control item = (Control) controls.get(k);
                    disabled =
                            resizeControl(
                                    x, clientArea.y, nextWidth, height, item, disabled, redraw, control);

                    x += nextWidth;
                }
            } else {
                final int width =
                        Math.max(clientArea.width, maxExtent(ControlBounds.WIDTH, controls, false));

                final ProportionalLayout layout =
                        createAxisLayout(ControlBounds.HEIGHT, controls, spacing);
                final int[] sizes = new int[controls.size()];

                int k = 0;

                for (final Iterator i = controls.iterator(); i.hasNext(); k++) {
                    final Control item = (Control) i.next();
                    sizes[k] = item.getSize().y;
                }

                final int[] nextSizes = layout.moveSash(sashIndex, e.y - sash.getBounds().y, sizes);

                int y = clientArea.y;

                for (k = 0; k < nextSizes.length; k++) {
                    final int nextHeight = nextSizes[k];

                    if (k > 0) {
                        final Sash neighbour = (Sash) sashes.get(k - 1);

                        if (neighbour == sash) {
                            e.y = y;
                        } else {
                            disabled =
                                    moveControl(clientArea.x, y, neighbour, disabled, redraw, control);
                        }

                        y += spacing;
                    }

                    final Control item = (Control) controls.get(k);
                    disabled =
                            resizeControl(
                                    clientArea.x, y, width, nextHeight, item, disabled, redraw, control);

                    y += nextHeight;
                }
            }
        } finally {
            // Restores redraw exactly when a step turned it off, even if a step throws partway.
            if (disabled) {
                control.setRedraw(true);
            }
        }
    }

    /**
     * Sash thickness scales with the DPI factor: 3 pixels at factor 1, 6 at factor 2.
     */
    private int getSashWidth(final SashComposite composite) {
        return GuiUtils.getDpiFactor(composite) * 3;
    }

    /**
     * Moves the control only if its location differs, and returns the redraw-disabled flag as
     * updated by beginUpdate.
     */
    private boolean moveControl(
            final int x,
            final int y,
            final Control control,
            boolean disabled,
            final boolean redraw,
            final SashComposite parent) {

        final Point location = control.getLocation();

        if (location.x != x || location.y != y) {
            disabled = beginUpdate(disabled, redraw, parent);
            control.setLocation(x, y);
        }

        return disabled;
    }

    /**
     * Like moveControl, but compares and sets the full bounds, so unchanged controls are left
     * untouched.
     */
    private boolean resizeControl(
            final int x,
            final int y,
            final int width,
            final int height,
            final Control control,
            boolean disabled,
            final boolean redraw,
            final SashComposite parent) {

        final Rectangle bounds = control.getBounds();

        if (bounds.x != x || bounds.y != y || bounds.width != width || bounds.height != height) {
            disabled = beginUpdate(disabled, redraw, parent);
            control.setBounds(x, y, width, height);
        }

        return disabled;
    }

    /**
     * When redraw is requested, the first change suspends the parent's redraw and the result is
     * true from then on. Without redraw it returns false and leaves the parent alone.
     */
    private boolean beginUpdate(
            final boolean disabled,
            final boolean redraw,
            final SashComposite parent) {

        if (!redraw) {
            return false;
        }

        if (!disabled) {
            parent.setRedraw(false);
        }

        return true;
    }

    /**
     * Matches by identity and returns -1 when the sash is absent, which the assertion in
     * onSashDrag rejects.
     */
    private int indexOfSash(final Sash sash, final List sashes) {
        int k = 0;

        for (Iterator i = sashes.iterator(); i.hasNext(); k++) {
            if (i.next() == sash) {
                return k;
            }
        }

        return -1;
    }

    /**
     * Largest preferred size of any control along the axis, or 0 for an empty list; flush is
     * passed on to the preferred-size lookup.
     */
    private int maxExtent(
            final PointMeasure axis,
            final List controls,
            final boolean flush) {

        int result = 0;

        for (final Iterator i = controls.iterator(); i.hasNext(); ) {
            final Control control = (Control) i.next();
            result = Math.max(result, axis.measure(ControlBounds.getPreferredSize(control, flush)));
        }

        return result;
    }

    /**
     * Builds a new SashLayoutAxis over the items on each call, so weights and sizes are read fresh
     * from the controls.
     */
    private ProportionalLayout createAxisLayout(
            final @NotNull PointMeasure axis,
            final @NotNull List items,
            final int spacing) {
        return new SashLayoutAxis(this, spacing, items, axis);
    }
}
