package nortania;

import org.eclipse.swt.widgets.Control;

/**
 * Makes a page of a {@link ContentPanel} visible, e.g. by selecting it in a page tree.
 */
public interface PageRevealer
{
    void reveal( Control page );
}
