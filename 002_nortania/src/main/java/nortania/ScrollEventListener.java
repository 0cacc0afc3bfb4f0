package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Notices when the text of a {@link SyntaxTextView} was scrolled vertically, and follows it with the gutter,
 * the overview bar and the listeners.
 */
class ScrollEventListener implements Listener {
    final SyntaxTextView owner;

    ScrollEventListener(SyntaxTextView owner) {
        this.owner = owner;
    }

    @Override
    public void handleEvent(Event event) {
        int topPixel = owner.getTopPixel();
        if (topPixel == owner.lastTopPixel) {
            return;
        }
        owner.lastTopPixel = topPixel;
        owner.getCanvas().redraw();
        owner.updateScrollBars();
        owner.fireChanged();
    }
}
