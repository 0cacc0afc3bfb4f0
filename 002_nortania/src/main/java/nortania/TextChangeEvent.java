package nortania;

import java.util.EventObject;

/**
 * A change of the text of a pane; the source is the pane's text.
 */
public class TextChangeEvent extends EventObject {
    public TextChangeEvent(Object source) {
        super(source);
    }
}
