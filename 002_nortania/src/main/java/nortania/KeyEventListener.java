package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Tells the paint listeners of a {@link SyntaxTextView} when the caret moved (the line it left, the line it is in).
 */
class KeyEventListener implements Listener {
    final SyntaxTextView owner;
    private int caretLine = -1;

    KeyEventListener(SyntaxTextView owner) {
        this.owner = owner;
    }

    @Override
    public void handleEvent(Event event) {
        // the caret also moves while the text changes, when its lines cannot be styled yet
        event.display.asyncExec(this::caretMoved);
    }

    private void caretMoved() {
        if (owner.getTextWidget().isDisposed()) {
            return;
        }
        int line = owner.getCaretLine();
        int previousLine = caretLine;
        caretLine = line;
        for (Object listener : owner.paintListeners.toArray()) {
            ((RangeListener)listener).onRangeChanged(previousLine, line);
        }
    }
}
