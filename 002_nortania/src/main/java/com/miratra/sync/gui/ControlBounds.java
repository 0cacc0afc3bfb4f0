package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.PointMeasure;

/**
 * Per-control size hints and insets, and the measuring used by the layouts.
 */
public final class ControlBounds {

    public static final PointMeasure WIDTH = new PointMeasure() {
        @Override
        public int measure(@NotNull Point size) {
            return size.x;
        }
    };

    public static final PointMeasure HEIGHT = new PointMeasure() {
        @Override
        public int measure(@NotNull Point size) {
            return size.y;
        }
    };

    private static final String INSETS_KEY = "q.layout.insets";
    private static final String SIZE_HINT_KEY = "q.layout.sizeHint";
    private static final InsetValues NO_INSETS = new InsetValues(0, 0, 0, 0);

    private ControlBounds() {
    }

    /**
     * Insets are the part of the control's bounds around its visible area (e.g. a focus border):
     * the layouts let them overlap the neighbouring cells.
     */
    public static void setInsets(@NotNull Control control, @Nullable InsetValues insets) {
        control.setData(INSETS_KEY, insets);
    }

    @NotNull
    public static InsetValues getInsets(@NotNull Control control) {
        final InsetValues insets = (InsetValues)control.getData(INSETS_KEY);
        return insets != null ? insets : NO_INSETS;
    }

    /**
     * Sets the size the layouts use instead of the computed preferred size; null removes it.
     */
    public static void setSizeHint(@NotNull Control control, @Nullable Point size) {
        control.setData(SIZE_HINT_KEY, size != null ? new Point(size.x, size.y) : null);
    }

    @Nullable
    public static Point getSizeHint(@NotNull Control control) {
        final Point size = (Point)control.getData(SIZE_HINT_KEY);
        return size != null ? new Point(size.x, size.y) : null;
    }

    /**
     * Fixes the current preferred size of the control as its size hint.
     */
    public static void initSize(@NotNull Control control) {
        setSizeHint(control, control.computeSize(SWT.DEFAULT, SWT.DEFAULT, true));
    }

    @NotNull
    public static Point getPreferredSize(@NotNull Control control) {
        return getPreferredSize(control, false);
    }

    /**
     * The size hint of the control, if set, else its computed preferred size.
     */
    @NotNull
    public static Point getPreferredSize(@NotNull Control control, boolean flush) {
        final Point hint = getSizeHint(control);
        if (hint != null) {
            return hint;
        }
        return control.computeSize(SWT.DEFAULT, SWT.DEFAULT, flush);
    }

    @NotNull
    public static Point computeShellSize(@NotNull Shell shell) {
        final Point hint = getSizeHint(shell);
        if (hint != null) {
            return hint;
        }
        return shell.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
    }

    /**
     * Places the control in its cell: filling the cell in a direction, or else at the preferred size,
     * centered if grab is set, else at the start of the cell.
     */
    public static void apply(@NotNull Control control, int preferredWidth, int preferredHeight, int x, int y, int width, int height, boolean fillHorizontal, boolean fillVertical, boolean grabHorizontal, boolean grabVertical) {
        int w = width;
        int h = height;
        int left = x;
        int top = y;
        if (!fillHorizontal) {
            w = Math.min(preferredWidth, width);
            if (grabHorizontal) {
                left += (width - w) / 2;
            }
        }
        if (!fillVertical) {
            h = Math.min(preferredHeight, height);
            if (grabVertical) {
                top += (height - h) / 2;
            }
        }
        control.setBounds(left, top, Math.max(w, 0), Math.max(h, 0));
    }

    /**
     * Lays out the composite and all its descendants again, with flushed caches.
     */
    public static void relayout(@NotNull Composite composite) {
        composite.layout(true, true);
    }

    /**
     * Makes a tree show exactly one item row.
     */
    public static void configureTree(@NotNull Tree tree) {
        final Point size = tree.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
        final int borders = tree.getBorderWidth() * 2;
        setSizeHint(tree, new Point(size.x, tree.getItemHeight() + borders));
    }
}
