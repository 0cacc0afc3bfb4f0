package nortania;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.ControlBounds;

/**
 * Creates the unlabelled text fields of the forms.
 */
final class TextFieldFactory
{
    private TextFieldFactory()
    {
    }

    /**
     * @param sample a text of the longest expected value: the field gets the size to show it
     */
    @NotNull
    static TextEntry create( @NotNull String sample, boolean multiLine, @NotNull Composite parent )
    {
        EmailField field = new EmailField( null, multiLine, parent );
        field.setText( sample );
        ControlBounds.initSize( field.getControl() );
        return field;
    }
}
