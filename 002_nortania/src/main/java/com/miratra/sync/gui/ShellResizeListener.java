/*
 * Listens on the dialog shell and writes the shell's size into the dialog's WindowState, passing
 * the stored DPI factor along.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

import nortania.BaseDialog2;

class ShellResizeListener implements Listener {
    final BaseDialog2 host;
    final Shell shell;
    /**
     * Holds the DPI factor DropDownTree obtains from GuiUtils, passed unchanged to setSize.
     */
    final int edge;
    final DropDownTree popup;

    ShellResizeListener(DropDownTree popup, BaseDialog2 host, Shell shell, int edge) {
        this.popup = popup;
        this.host = host;
        this.shell = shell;
        this.edge = edge;
    }

    // stores the shell size without the height added by the expanded popup
    public void handleEvent(Event event) {
        WindowState windowState = host.getWindowState();
        // Nothing is recorded when the dialog has no window state or it is disabled.
        if (windowState != null && windowState.isEnabled()) {
            Point point = windowState.getSize(shell);
            windowState.setSize(point.x, point.y - this.popup.popup.heightOffset, edge);
        }
    }
}
