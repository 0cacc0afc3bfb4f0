package nortania;

import org.eclipse.swt.widgets.Control;

/**
 * A text field of a form.
 */
public interface TextEntry
{
    void setText( String text );

    Control getControl();
}
