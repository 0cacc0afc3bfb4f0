/*
 * Collapsible tree header whose body is a separate control, shown or hidden by growing or
 * shrinking the dialog shell through PopupControl. Toggling the item calls setBodyVisible, which
 * starts the popup's resize; a listener on the dialog shell records the window size minus the
 * popup's extra height.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import nortania.BaseDialog2;

public class DropDownTree extends CollapsibleTreePanel {
    final PopupControl popup = new DropDownPopupState(this);

    /**
     * The superclass already rejects a null title or parent before these checks run, so only the
     * dialog check can fire here.
     */
    public DropDownTree(@NotNull String title, @NotNull Composite parent, @NotNull BaseDialog2 dialog) {
        super(title, parent);
        if (title == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
        } else if (dialog == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"2"}));
        } else {
            Shell shell = dialog.getShell();
            int dpiFactor = GuiUtils.getDpiFactor(shell);
            shell.addListener(12, new ShellResizeListener(this, dialog, shell, dpiFactor));
        }
    }

    @Override
    protected void setBodyVisible(boolean visible) {
        this.popup.resize(visible);
    }

    /**
     * Must be called before the item is toggled, because resize reads the control's shell.
     */
    public void setControl(@NotNull Control control) {
        if (control == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        }
        this.popup.setControl(control);
    }

    final boolean isPopupExpanded() {
        return this.isExpanded();
    }
}
