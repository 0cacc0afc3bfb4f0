/*
 * Type-to-search popup for a control. The constructor installs a SearchKeyListener on the control,
 * and a printable key or a paste calls showWith, which opens a small shell with a caption and text
 * field above the control, or replaces the text of the open one. Text edits and navigation keys
 * call navigate, which runs the subclass's search with a direction code and tints the field
 * reddish when nothing matches. Closing keys, focus loss or close dispose the shell;
 * SearchShellListener then clears popup, searchText and highlightColor so the next key builds a
 * fresh popup.
 */
package nortania;

import com.miratra.sync.gui.ControlBounds;
import com.miratra.sync.gui.LayoutMetrics;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

public abstract class IncrementalSearch
{
    @NotNull
    private final Control control;

    /**
     * popup and searchText are non-null only while the popup is open; SearchShellListener resets
     * them on dispose.
     */
    Shell popup;
    Text searchText;
    /**
     * Created on the first failed search and kept for the popup's lifetime; disposed with the
     * shell.
     */
    Color highlightColor;

    /**
     * Codes from navigate: 0 on a text change, -1 and 1 for Up/Down or F3, -2 for Home, 2 for End.
     * Returning false turns the field red.
     */
    protected abstract boolean search( @NotNull String text, int direction );

    /**
     * Any negative index wraps to the last item and any index past the end wraps to 0. For count
     * 5: -1 becomes 4 and 5 becomes 0.
     */
    protected static int wrapIndex( int index, int count )
    {
        if( index < 0 )
            index = count - 1;
        else if( index >= count )
            index = 0;

        return index;
    }

    protected IncrementalSearch( @NotNull Control control )
    {
        this.control = control;
        control.addListener( SWT.KeyDown, new SearchKeyListener( this, control ) );
    }

    /**
     * Only re-runs the search for the current text while the popup is open; it never opens one.
     */
    protected final void showPopup()
    {
        if( popup != null )
            navigate( 0 );
    }

    protected final void close()
    {
        if( popup != null )
            popup.dispose();
    }

    void showWith( @NotNull String text )
    {
        // An open popup just gets the new text with the caret at the end; setText fires Modify,
        // and SearchTextListener searches again.
        if( searchText != null )
        {
            searchText.setText( text );
            searchText.setSelection( text.length() );
        }
        else
        {
            int style = SWT.BORDER;
            if( Platform.isLinux() )
                style |= SWT.NO_TRIM;
            else if( Platform.isMac() )
                style |= SWT.TOOL;

            // A child shell of the control's shell, so it belongs to that window.
            popup = new Shell( control.getShell(), style );

            GridLayout layout = new GridLayout( 2, false );
            layout.marginWidth = 0;
            layout.marginHeight = 0;
            // Uses the icon size as the gap between caption and field.
            layout.horizontalSpacing = LayoutMetrics.getDefault().getIconSize();
            popup.setLayout( layout );

            Control caption = Labels.createLabel( "Search For", popup );
            caption.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, false, true ) );

            searchText = new Text( popup, SWT.SINGLE );
            searchText.setText( text );
            searchText.setSelection( text.length() );
            searchText.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true ) );

            // One listener handles focus loss, keys and edits of the field.
            SearchTextListener textListener = new SearchTextListener( this );
            searchText.addListener( SWT.FocusOut, textListener );
            searchText.addListener( SWT.KeyDown, textListener );
            searchText.addListener( SWT.Modify, textListener );

            // Size first: placing the popup needs its height.
            layoutPopup();

            Point location = control.toDisplay( 0, 0 );
            // For a table, the popup's bottom edge lines up with the bottom of the header instead
            // of the control's top.
            if( control instanceof Table )
            {
                Table table = (Table)control;
                location.y += table.getHeaderHeight();
            }

            // Sits just above the control, clamped at the top of the display. Example: control top
            // 100, header 20, popup height 25 gives y = 95.
            popup.setLocation( location.x, Math.max( 0, location.y - popup.getSize().y ) );

            // Caption and shell use the system tooltip colors.
            Display display = caption.getDisplay();
            Color background = display.getSystemColor( SWT.COLOR_INFO_BACKGROUND );
            Color foreground = display.getSystemColor( SWT.COLOR_INFO_FOREGROUND );

            caption.setBackground( background );
            caption.setForeground( foreground );
            popup.setBackground( background );
            popup.setForeground( foreground );

            popup.addListener( SWT.Dispose, new SearchShellListener( this ) );
            popup.open();

            // Searches at once with the first typed character.
            navigate( 0 );
        }
    }

    /**
     * Sizes the popup to its preferred size plus 20 pixels, capped at the control's width.
     * Example: preferred 180 and control 150 gives 150. Runs at creation and after every edit.
     */
    final void layoutPopup()
    {
        boolean avoidEmpty = false;

        // On Windows, an empty field is measured with a placeholder character
        if( Platform.isWindows() )
        {
            if( searchText.getCharCount() == 0 )
            {
                avoidEmpty = true;
                searchText.setText( " " );
            }
        }

        Point size = ControlBounds.getPreferredSize( popup );

        if( avoidEmpty )
        {
            // Restores the empty field after measuring; when this runs inside a Modify event, the
            // busy flag in SearchTextListener keeps both setText calls from re-entering.
            searchText.setText( "" );
        }

        // Add some slack, but never get wider than the searched control
        size.x = Math.min( control.getSize().x, size.x + 20 );

        popup.setSize( size );
    }

    /**
     * Keys from the search field. Closing keys dispose the popup. Navigation keys set doit false
     * so the field doesn't move its caret, then search in the matching direction. Other keys reach
     * the field as normal.
     */
    void handleKey( @NotNull Event e )
    {
        if( popup == null )
            return;

        // The popup must not be disposed at this point, since dispose clears the field.
        Assertions.check( !popup.isDisposed() );

        switch( e.keyCode )
        {
        case SWT.CR:
        case SWT.ESC:
        case SWT.ARROW_LEFT:
        case SWT.ARROW_RIGHT:
        case SWT.PAGE_UP:
        case SWT.PAGE_DOWN:
        case SWT.KEYPAD_CR:
            close();
            break;

        case SWT.ARROW_UP:
            e.doit = false;
            navigate( -1 );
            break;

        case SWT.ARROW_DOWN:
            e.doit = false;
            navigate( 1 );
            break;

        case SWT.HOME:
            e.doit = false;
            navigate( -2 );
            break;

        case SWT.END:
            e.doit = false;
            navigate( 2 );
            break;

        case SWT.F3:
            e.doit = false;
            // MOD2 is Shift, so Shift+F3 searches backwards.
            boolean isForward = ( e.stateMask & SWT.MOD2 ) == 0;
            navigate( isForward ? 1 : -1 );
            break;
        }
    }

    /**
     * A successful search restores the field's default background by setting null.
     */
    void navigate( int how )
    {
        if( searchText == null )
            return;

        if( search( searchText.getText(), how ) )
        {
            searchText.setBackground( null );
        }
        else
        {
            // Built once per popup: the current background blended 20% toward pure red, e.g. white
            // 255,255,255 becomes 255,204,204.
            if( highlightColor == null )
            {
                Color bg = searchText.getBackground();
                if( bg == null )
                    bg = searchText.getDisplay().getSystemColor( SWT.COLOR_LIST_BACKGROUND );

                highlightColor = new Color( searchText.getDisplay(),
                        blend( bg.getRGB(), new RGB( 255, 0, 0 ), 0.2 ) );
            }

            searchText.setBackground( highlightColor );
        }
    }

    private RGB blend( RGB rgb1, RGB rgb2, double factor )
    {
        return new RGB(
                blendChannel( rgb1.red, rgb2.red, factor ),
                blendChannel( rgb1.green, rgb2.green, factor ),
                blendChannel( rgb1.blue, rgb2.blue, factor ) );
    }

    /**
     * Linear mix of two channel values, rounded and clamped to 0..255.
     */
    private int blendChannel( int a, int b, double factor )
    {
        int result = (int)Math.round( a * ( 1 - factor ) + b * factor );
        return RangeUtils.clamp( 0, result, 255 );
    }
}
