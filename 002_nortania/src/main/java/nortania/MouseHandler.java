/*
 * Paints the canvas's connectors and turns mouse input on the canvas into marker clicks. A plain
 * left press remembers the marker under the pointer, and a release calls fireClick only when it
 * lands on that same marker. Enter, exit and move update the cursor, and enter or exit also forget
 * the pressed marker.
 */
package nortania;

import com.miratra.sync.gui.QSwt;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class MouseHandler implements Listener {
    final ConnectorCanvas viewer;
    private ChangeMarker hoveredMarker;

    MouseHandler(ConnectorCanvas canvas) {
        this.viewer = canvas;
    }

    @Override
    public void handleEvent(Event event) {
        if (event.type == SWT.Paint) {
            Point p = this.viewer.getSize();
            // The canvas width minus one is passed along with the GC and the current blocks.
            this.viewer.paintConnectors(p.x - 1, event.gc, this.viewer.diffs);
        } else if (event.type != SWT.MouseEnter && event.type != SWT.MouseExit && event.type != SWT.MouseMove) {
            if (event.type == SWT.MouseDown) {
                if (this.isPlainLeftButton(event)) {
                    this.hoveredMarker = this.viewer.findHitArea(event.x, event.y);
                } else {
                    this.hoveredMarker = null;
                }
            } else if (event.type == SWT.MouseUp) {
                // A null press marker can never equal a hit, so in that case this branch only
                // resets it; with a marker set, only a plain left release can click.
                if (this.hoveredMarker == null || this.isPlainLeftButton(event)) {
                    ChangeMarker releasedMarker = this.viewer.findHitArea(event.x, event.y);
                    if (releasedMarker != null && releasedMarker == this.hoveredMarker) {
                        this.viewer.fireClick(releasedMarker);
                    } else {
                        this.hoveredMarker = null;
                    }
                } else {
                    this.hoveredMarker = null;
                }
            }
        } else {
            ChangeMarker marker = this.viewer.findHitArea(event.x, event.y);
            this.viewer.setCursor(marker != null ? QSwt.getSystemCursor(21) : null);
            if (event.type != SWT.MouseMove) {
                this.hoveredMarker = null;
            }
        }
    }

    private boolean isPlainLeftButton(Event event) {
        // Button 1 with no modifier key held.
        return event.button == 1 && (event.stateMask & SWT.MODIFIER_MASK) == 0;
    }
}
