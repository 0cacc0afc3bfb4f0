/*
 * Turns a mouse release on a label into a selection callback; mouseUp passes a null event to
 * widgetSelected, so the listener must not read the event.
 */
package nortania;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionListener;
import org.jetbrains.annotations.NotNull;

class LabelClickListener extends MouseAdapter
{
    @NotNull
    final SelectionListener listener;

    @NotNull
    final FormBuilder builder;

    LabelClickListener( FormBuilder owner, SelectionListener listener )
    {
        this.builder = owner;
        this.listener = listener;
    }

    @Override
    public void mouseUp( MouseEvent e )
    {
        listener.widgetSelected( null );
    }
}
