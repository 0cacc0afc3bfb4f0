/*
 * Paint handler that draws one-pixel lines along the bottom and right edges of a composite, in one
 * display system color for both.
 */
package nortania;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class SeparatorPainter implements Listener {
    final Composite composite;
    final WizardPanel owner;

    SeparatorPainter(WizardPanel wizardPanel, Composite composite) {
        owner = wizardPanel;
        this.composite = composite;
    }

    @Override
    public void handleEvent(Event event) {
        Composite inner = composite;
        Point ourSize = inner.getSize();
        GC gc = event.gc;
        int rightIndex = 18;
        Display display = composite.getDisplay();
        Color lightColor = display.getSystemColor(rightIndex);
        gc.setBackground(lightColor);
        // Both lines are inset from the far edges. For a 100x50 composite, the bottom line starts
        // at (0,48) and is 98 wide; the right line starts at (98,0) and is 49 high.
        gc.fillRectangle(0, ourSize.y - 2, ourSize.x - 2, 1);
        gc.fillRectangle(ourSize.x - 2, 0, 1, ourSize.y - 1);
    }
}
