package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Tells the paint listeners of a {@link SyntaxTextView} when the caret moved to another line.
 */
class KeyEventListener implements Listener {
    final SyntaxTextView owner;
    private int caretLine = -1;

    KeyEventListener(SyntaxTextView owner) {
        this.owner = owner;
    }

    @Override
    public void handleEvent(Event event) {
        int line = owner.getCaretLine();
        if (line == caretLine) {
            return;
        }
        int previousLine = caretLine;
        caretLine = line;
        for (Object listener : owner.paintListeners.toArray()) {
            ((RangeListener)listener).onRangeChanged(previousLine, line);
        }
    }
}
