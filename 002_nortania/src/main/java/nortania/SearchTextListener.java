/*
 * Handles events from the popup's text field. Key presses not yet consumed go to handleKey, losing
 * focus closes the popup, and each text change searches again from the current position and
 * resizes the popup.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

class SearchTextListener implements Listener
{
    @NotNull
    final IncrementalSearch search;

    /**
     * True while a Modify event is being handled; nested Modify events are dropped.
     */
    private boolean busy;

    SearchTextListener( IncrementalSearch owner )
    {
        this.search = owner;
    }

    @Override
    public void handleEvent( Event e )
    {
        // Ignores events that arrive after the popup's dispose has cleared the field.
        if( search.searchText == null )
            return;

        if( e.type == SWT.KeyDown )
        {
            if( e.doit )
                search.handleKey( e );
        }
        else if( e.type == SWT.FocusOut )
        {
            search.close();
        }
        else if( e.type == SWT.Modify )
        {
            if( busy )
                return;

            // layoutPopup can set the text temporarily, which fires Modify again; the flag keeps
            // that from recursing.
            busy = true;
            try
            {
                search.navigate( 0 );
                search.layoutPopup();
            }
            finally
            {
                // Reset in finally so a failing search doesn't block later edits.
                busy = false;
            }
        }
    }
}
