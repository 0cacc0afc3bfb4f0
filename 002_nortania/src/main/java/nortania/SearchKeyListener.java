/*
 * Key-down listener on the searched control. Ctrl or Command+V sends the clipboard text to the
 * search, and a printable key, with no modifier or with Shift only, starts a search with that
 * character. Both cases set doit false so the control doesn't also act on the key.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

class SearchKeyListener implements Listener
{
    @NotNull
    final Control control;

    @NotNull
    final IncrementalSearch search;

    SearchKeyListener( IncrementalSearch owner, Control control )
    {
        this.search = owner;
        this.control = control;
    }

    @Override
    public void handleEvent( Event e )
    {
        // Skips events that another listener has already consumed.
        if( !e.doit )
            return;

        // The modifier mask must equal MOD1 exactly, so Ctrl+Shift+V falls through to the later
        // checks.
        if( e.stateMask == SWT.MOD1 && e.keyCode == 'v' )
        {
            Clipboard clipboard = new Clipboard( control.getDisplay() );
            TextTransfer type = TextTransfer.getInstance();
            // Only the first text-capable clipboard type is read, and its contents are trimmed;
            // the loop stops there even if they are not a String.
            for( TransferData transferData : clipboard.getAvailableTypes() )
            {
                if( !type.isSupportedType( transferData ) )
                    continue;

                Object contents = clipboard.getContents( type );
                if( contents instanceof String )
                    search.showWith( ( (String)contents ).trim() );

                break;
            }

            // The paste shortcut is consumed even when the clipboard held no text.
            e.doit = false;
            return;
        }

        // Any modifier other than Shift alone, e.g. Ctrl+A or Alt, leaves the key to the control.
        if( e.stateMask != SWT.SHIFT && ( e.stateMask & SWT.MODIFIER_MASK ) != 0 )
            return;

        char c = e.character;
        // Accepts letters and digits, including non-ASCII ones like 'é', plus printable ASCII
        // 33-126; space (32) and control characters are excluded.
        if( Character.isLetterOrDigit( c ) || ( c > 32 && c < 127 ) )
        {
            e.doit = false;
            search.showWith( String.valueOf( c ) );
        }
    }
}
