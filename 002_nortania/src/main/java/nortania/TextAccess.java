package nortania;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

/**
 * The text of an input control, as a completion popup reads and changes it.
 */
public interface TextAccess {
    Control getControl();

    String getText();

    void setText(String value);

    int getCaretPosition();

    /**
     * @return the caret bounds, relative to the control.
     */
    Rectangle getCaretBounds();

    void setSelection(int start, int end);
}
