/*
 * Text and combo helpers. setText writes only when the value differs. One shared key listener
 * gives Text and Combo controls select-all on MOD1+A.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers for text and combo controls.
 */
final class TextUtils implements Listener
{
    /**
     * The listener keeps no state, so a single instance serves every control.
     */
    private static final TextUtils SELECT_ALL = new TextUtils();

    private TextUtils()
    {
    }

    /**
     * Installs the select-all shortcut (Ctrl/Cmd+A).
     */
    public static void prepareControl( @NotNull Control control )
    {
        control.addListener( SWT.KeyDown, SELECT_ALL );
    }

    /**
     * Sets the text only if it differs, so that the caret and the selection stay otherwise.
     */
    public static void setText( @Nullable String value, @NotNull Text text )
    {
        // null is shown as an empty field; the comparison skips a write that would disturb the
        // caret and selection.
        final String newText = value != null ? value : "";
        if ( !text.getText().equals( newText ) )
            text.setText( newText );
    }

    public static void setText( @Nullable String value, @NotNull Combo combo )
    {
        final String newText = value != null ? value : "";
        if ( !combo.getText().equals( newText ) )
            combo.setText( newText );
    }

    @Override
    public void handleEvent( Event event )
    {
        // In SWT, MOD1 is Ctrl on most platforms and Command on macOS.
        if ( ( event.stateMask & SWT.MOD1 ) == 0 || event.keyCode != 'a' )
            return;

        if ( event.widget instanceof Text )
            ( (Text)event.widget ).selectAll();
        else if ( event.widget instanceof Combo )
        {
            final Combo combo = (Combo)event.widget;
            combo.setSelection( new Point( 0, combo.getText().length() ) );
        }
        else
            return;
        // The key is consumed only when a Text or Combo handled it; other widgets return early and
        // keep the event.
        event.doit = false;
    }
}
