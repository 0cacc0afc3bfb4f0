package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The size of a dialog, applied when it opens and taken when it closes.
 */
public final class WindowState {

    private final boolean enabled;
    private final int defaultWidth;
    private Point size;

    /**
     * A state which is not stored: the dialog gets its preferred size.
     */
    public WindowState() {
        this(false, null, SWT.DEFAULT);
    }

    public WindowState(@Nullable Point size, int defaultWidth) {
        this(true, size, defaultWidth);
    }

    private WindowState(boolean enabled, @Nullable Point size, int defaultWidth) {
        this.enabled = enabled;
        this.size = size;
        this.defaultWidth = defaultWidth;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Nullable
    public Point getStoredSize() {
        return size != null ? new Point(size.x, size.y) : null;
    }

    public void apply(@NotNull Shell shell) {
        final Point preferred = shell.computeSize(defaultWidth, SWT.DEFAULT, true);
        Point newSize = preferred;
        if (enabled && size != null) {
            newSize = new Point(Math.max(size.x, preferred.x / 2), Math.max(size.y, preferred.y / 2));
        }
        shell.setSize(newSize);
        GuiUtils.centerOnParent(shell);
    }

    public void save(@NotNull Shell shell) {
        if (!enabled || shell.isDisposed() || shell.getMaximized()) {
            return;
        }
        size = getSize(shell);
    }

    @NotNull
    public Point getSize(@NotNull Shell shell) {
        return shell.getSize();
    }

    /**
     * Stores the given size; edge is the shell edge (SWT.TOP/SWT.BOTTOM) which the size change was made at.
     */
    public void setSize(int width, int height, int edge) {
        size = new Point(width, height);
    }
}
