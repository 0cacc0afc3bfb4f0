/*
 * Dispose listener on the search shell that resets IncrementalSearch. popup and searchText go back
 * to null so the next key press builds a new popup, and the highlight Color, an SWT resource, is
 * disposed and cleared.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

class SearchShellListener implements Listener
{
    @NotNull
    final IncrementalSearch search;

    SearchShellListener( IncrementalSearch owner )
    {
        this.search = owner;
    }

    @Override
    public void handleEvent( Event e )
    {
        search.popup = null;
        search.searchText = null;

        if( search.highlightColor != null )
        {
            search.highlightColor.dispose();
            search.highlightColor = null;
        }
    }
}
