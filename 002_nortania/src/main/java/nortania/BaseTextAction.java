/*
 * Base for key-bound editor actions. registerAll binds each listed action to a QStyledText, and
 * the widget then calls b. b runs the subclass's run unless the action needs an editable widget
 * and the widget is read-only.
 */
package nortania;

import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

public abstract class BaseTextAction
    implements QStyledText.Action
{
    abstract boolean needsEditable();

    abstract void run( final StyledText textEdit );


    public static void registerAll( @NotNull final QStyledText textEdit, @NotNull final SmartEditSettings settings )
    {
        WordCompletionAction.register( textEdit );
        ShortcutAction.register( textEdit, settings );
        DeleteWordAction.register( textEdit );
        DuplicateLineAction.register( textEdit );
        ScrollLinesAction.register( textEdit );
        SelectWordAction.register( textEdit );
        NewLineAction.register( textEdit, settings );
    }

    @Override
    public final void b( final StyledText textEdit )
    {
        // Actions that change text return quietly on a read-only widget, while navigation and
        // selection actions still run.
        if ( needsEditable() && !textEdit.getEditable() )
        {
            return;
        }
        run( textEdit );
    }
}
