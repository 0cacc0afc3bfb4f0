/*
 * Exposes one SWT control through a single getter.
 */
package nortania;

import org.eclipse.swt.widgets.Control;

interface LinkHandle
{
    Control getControl();
}
