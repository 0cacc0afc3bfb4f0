/*
 * SWT listener that disposes one Color when the event fires. CustomSearchField registers it for
 * the wrapper's dispose event, so the color it creates is released along with the widget.
 */
package nortania;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ColorDisposer implements Listener {
    final Color color;
    final CustomSearchField owner;

    ColorDisposer(CustomSearchField owner, Color color) {
        this.owner = owner;
        this.color = color;
    }

    @Override
    public void handleEvent(Event event) {
        this.color.dispose();
    }
}
