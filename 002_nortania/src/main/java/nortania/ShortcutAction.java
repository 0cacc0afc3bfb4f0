/*
 * Binds Home and End, with and without Shift, to one of two StyledText actions chosen on each key
 * press from the settings. Each instance holds a pair: the line start or end action and the text
 * start or end action, in moving or selecting form.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

final class ShortcutAction
    extends BaseTextAction
{
    @NotNull
    private final SmartEditSettings settings;
    private final int               keyCode;
    private final int               altKeyCode;

    public static void register( @NotNull final QStyledText textEdit, @NotNull final SmartEditSettings settings )
    {
        textEdit.a( SWT.HOME, new ShortcutAction( settings, ST.LINE_START, ST.TEXT_START ) );
        textEdit.a( SWT.SHIFT | SWT.HOME, new ShortcutAction( settings, ST.SELECT_LINE_START, ST.SELECT_TEXT_START ) );

        textEdit.a( SWT.END, new ShortcutAction( settings, ST.LINE_END, ST.TEXT_END ) );
        textEdit.a( SWT.SHIFT | SWT.END, new ShortcutAction( settings, ST.SELECT_LINE_END, ST.SELECT_TEXT_END ) );
    }

    private ShortcutAction( final SmartEditSettings settings, int keyCode, int altKeyCode )
    {
        this.settings = settings;
        this.keyCode = keyCode;
        this.altKeyCode = altKeyCode;
    }

    @Override
    final protected boolean needsEditable()
    {
        return false;
    }

    @Override
    void run( StyledText textEdit )
    {
        // Alternate mode picks keyCode, the line action; otherwise altKeyCode, the text action, is
        // used. The setting is read on each press, not at registration.
        final int realKeyCode = settings.isAlternateMode() ? keyCode : altKeyCode;
        textEdit.invokeAction( realKeyCode );
    }
}
