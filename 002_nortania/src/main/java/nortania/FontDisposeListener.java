/*
 * Ties a Font's lifetime to the event this listener is registered for. The font is disposed when
 * the event fires and must not be used afterwards.
 */
package nortania;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class FontDisposeListener implements Listener {
    final Font font;
    final ItemSelectionField owner;

    FontDisposeListener(ItemSelectionField itemSelectionField, Font font) {
        owner = itemSelectionField;
        this.font = font;
    }

    @Override
    public void handleEvent(Event event) {
        Font font = this.font;
        font.dispose();
    }
}
