/*
 * Keyboard listener that lets a search text hand focus to another control. For key down and key up
 * events (types 1 and 2), plain up and down arrows are swallowed so the text does not act on them.
 * For traverse events (type 31), escape clears the text and focuses the target, and the traversal
 * keys picked by shouldHandleKey move focus to the target instead of doing their usual traversal.
 */
package nortania;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class KeyboardHandler implements Listener {
    final Control control;
    final SearchFieldBase owner;

    KeyboardHandler(SearchFieldBase owner, Control control) {
        this.owner = owner;
        this.control = control;
    }

    @Override
    public void handleEvent(Event event) {
        switch (event.type) {
            case 1:
            case 2:
                if (this.owner.isDownArrow(event) || this.owner.isUpArrow(event)) {
                    event.doit = false;
                }
                break;
            case 31:
                // escape clears the search text and hands focus to the target control
                if (event.detail == 2) {
                    this.owner.setText((String) null);
                    this.control.setFocus();
                    event.doit = false;
                } else if (this.shouldHandleKey(event)) {
                    this.control.setFocus();
                    // doit = false cancels SWT's own traversal, so focus moves only to the target
                    // control.
                    event.doit = false;
                }
        }

    }

    /**
     * Decides by traverse detail: arrow next (64) only as a plain down arrow, arrow previous (32)
     * only as a plain up arrow, page previous or next (256, 512), return (4) and tab previous or
     * next (8, 16) always, and mnemonics (128) or any other detail never.
     */
    private boolean shouldHandleKey(Event event) {
        switch (event.detail) {
            case 64:
                return this.owner.isDownArrow(event);
            case 128:
            default:
                return false;
            case 256:
            case 512:
                return true;
            case 4:
            case 8:
                return true;
            case 16:
                return true;
            case 32:
                return this.owner.isUpArrow(event);
        }
    }
}
