/*
 * Shows or hides one control by resizing its shell through ShellResizeAnimator: resize picks the
 * target size and onAnimationEnd completes the change. The control is collapsed with a (0,0) size
 * hint from ControlBounds, and heightOffset holds the extra shell height it adds while expanded.
 * setControl must be called before resize, which reads the control's shell.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

public abstract class PopupControl extends ShellResizeAnimator {
    private Control control;
    /**
     * Zero while collapsed; ShellResizeListener subtracts it so stored window sizes exclude the
     * popup.
     */
    int heightOffset;

    protected abstract boolean isExpanded();

    protected PopupControl() {
    }

    @Override
    protected void onAnimationEnd() {
        if (this.isExpanded()) {
            this.applyOffset(false);
            this.control.getShell().layout(true, true);
        } else {
            // Hidden only here, so the control stays visible while the shell shrinks.
            this.control.setVisible(false);
        }

    }

    /**
     * Example: shell 300 high, control 0 high, natural size 400, base 280: heightOffset becomes
     * 120 and the target height 300 - 0 + 120 = 420. Expanding measures with the hint cleared,
     * then reapplies the zero hint until onAnimationEnd clears it.
     */
    public void resize(boolean expanded) {
        Shell shell = this.control.getShell();
        Point oldSize = shell.getSize();
        Point newSize;
        if (expanded) {
            this.applyOffset(false);
            this.control.setVisible(true);
            Point newShellSize = ControlBounds.computeShellSize(shell);
            this.applyOffset(true);
            Point baseShellSize = ControlBounds.computeShellSize(shell);
            int width = Math.max(oldSize.x, Math.max(newShellSize.x, baseShellSize.x));
            this.heightOffset = newShellSize.y - baseShellSize.y;
            int heightOffset = oldSize.y - this.control.getSize().y + this.heightOffset;
            newSize = new Point(width, heightOffset);
        } else {
            this.applyOffset(true);
            this.heightOffset = 0;
            Point baseShellSize = ControlBounds.computeShellSize(shell);
            newSize = new Point(Math.max(oldSize.x, baseShellSize.x), Math.max(oldSize.y - this.control.getSize().y, baseShellSize.y));
        }

        this.resizeTo(shell, newSize);
    }

    public void setControl(@NotNull Control control) {
        if (control == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else {
            this.control = control;
            if (!this.isExpanded()) {
                this.applyOffset(true);
                control.setVisible(false);
            }

        }
    }

    private void applyOffset(boolean showing) {
        Point collapsedSize = showing ? new Point(0, 0) : null;
        ControlBounds.setSizeHint(this.control, collapsedSize);
    }
}
