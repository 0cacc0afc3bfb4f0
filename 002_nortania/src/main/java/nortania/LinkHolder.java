/*
 * getControl returns the package-visible link field, null until it is assigned.
 */
package nortania;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;

class LinkHolder implements LinkHandle
{
    Link link;

    @Override
    public Control getControl()
    {
        return link;
    }
}
