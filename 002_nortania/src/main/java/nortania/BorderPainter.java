/*
 * Draws a one-pixel outline, in the owning pane's host border color, around the edge of the
 * control being painted.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class BorderPainter implements Listener {
    final SliderPane owner;

    BorderPainter(SliderPane pane) {
        this.owner = pane;
    }

    @Override
    public void handleEvent(Event event) {
        event.gc.setForeground(this.owner.host.getBorderColor());
        Point size = ((Control) event.widget).getSize();
        // Size minus one keeps the right and bottom edges inside the control, since drawRectangle
        // spans width+1 pixels.
        event.gc.drawRectangle(0, 0, size.x - 1, size.y - 1);
    }
}
