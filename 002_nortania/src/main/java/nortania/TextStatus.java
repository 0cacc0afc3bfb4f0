package nortania;

import org.eclipse.swt.widgets.Control;

/**
 * A status text of a form: the text put with the highest key is shown.
 */
public interface TextStatus
{
    Control getControl();

    void put( Comparable key, String text );
}
