/*
 * Scrolls the view one step up or down with MOD1 plus an arrow key and leaves the caret and text
 * alone. It needs no editable widget, so it also works on read-only text.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

final class ScrollLinesAction
    extends BaseTextAction
{
    private final int direction;

    public static void register( @NotNull final QStyledText textEdit )
    {
        textEdit.a( SWT.MOD1 | SWT.ARROW_UP, new ScrollLinesAction( -1 ) );
        textEdit.a( SWT.MOD1 | SWT.ARROW_DOWN, new ScrollLinesAction( 1 ) );
    }

    private ScrollLinesAction( int direction )
    {
        this.direction = direction;
    }

    @Override
    final protected boolean needsEditable()
    {
        return false;
    }

    @Override
    void run( StyledText textEdit )
    {
        // The step is the height from the font's first FontData, multiplied by -1 or 1 and added
        // to the top pixel.
        final int lineHeight = textEdit.getFont().getFontData()[0].getHeight();
        textEdit.setTopPixel( textEdit.getTopPixel() + lineHeight * direction );
    }
}
