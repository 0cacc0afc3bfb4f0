/*
 * On each paint event, draws a one-pixel line in the widget shadow color across the whole width of
 * the panel.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class SeparatorListener implements Listener {
    final Composite panel;
    final MessagePanel owner;

    SeparatorListener(final MessagePanel p, final Composite c) {
        owner = p;
        panel = c;
    }

    @Override
    public void handleEvent(final Event e) {
        final Point mainSize = panel.getSize();

        // separator line near the bottom edge
        e.gc.setBackground(panel.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
        // The line sits at y equal to the height minus 2, one pixel above the bottom row; for a
        // 60-pixel-tall panel it fills row 58.
        e.gc.fillRectangle(0, mainSize.y - 2, mainSize.x, 1);
    }
}
