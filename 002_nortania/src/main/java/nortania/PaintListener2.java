/*
 * Forwards SWT paint events to LineStyleRenderer.paintLines, but only while the renderer's enabled
 * flag is true.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class PaintListener2 implements Listener {
    final LineStyleRenderer renderer;

    PaintListener2(LineStyleRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void handleEvent(Event ev) {
        if (renderer.enabled) {
            renderer.paintLines(ev);
        }
    }
}
