/*
 * Widens the selection to cover a run of similar characters, bound to Alt+W on Mac and Ctrl+W
 * elsewhere. Each side is checked only within its own line. The character before the selection
 * start and the one at its end are classified, and the higher class wins. Runs of that class are
 * then counted outward. Nothing changes when neither neighbor exists or neither side has such a
 * run.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

final class SelectWordAction
    extends BaseTextAction
{
    public static void register( @NotNull final QStyledText textEdit )
    {
        textEdit.a( Platform.isMac() ? SWT.ALT | 'w' : SWT.CTRL | 'w', new SelectWordAction() );
    }

    private SelectWordAction()
    {
    }

    @Override
    final protected boolean needsEditable()
    {
        return false;
    }

    @Override
    void run( StyledText textEdit )
    {
        // Extends the selection on both sides by the run of characters of the class found next to it.
        final Point selection = textEdit.getSelection();
        final Point leftLine = TextLineUtil.getLineForOffset( textEdit, selection.x );
        final Point rightLine = TextLineUtil.getLineForOffset( textEdit, selection.y );
        final int leftLen = selection.x - leftLine.x;
        final int rightLen = rightLine.x + rightLine.y - selection.y;
        final String leftText = textEdit.getTextRange( leftLine.x, leftLen );
        final String rightText = textEdit.getTextRange( selection.y, rightLen );
        // Letters outrank everything else. For "foo bar" with the caret at 3, 'o' gives 7 and the
        // space gives 2. The class is 7, and the selection grows to "foo".
        final int breakTypeUnderCaret = Math.max( charClass( leftText, leftLen - 1 ), charClass( rightText, 0 ) );
        // Zero means both neighbors fall outside the lines, for example on an empty line.
        if ( breakTypeUnderCaret == 0 )
        {
            return;
        }

        final int leftRunLen = countRun( leftText, leftLen - 1, -1, breakTypeUnderCaret );
        final int rightRunLen = countRun( rightText, 0, 1, breakTypeUnderCaret );
        if ( leftRunLen == 0 && rightRunLen == 0 )
        {
            return;
        }

        final int newStart = selection.x - leftRunLen;
        final int newEnd = selection.y + rightRunLen;
        textEdit.setSelection( newStart, newEnd );
    }

    private static int countRun( final String leftText, int i, final int increment, final int breakTypeUnderCaret )
    {
        int count = 0;
        while ( i >= 0 && i < leftText.length() )
        {
            if ( charClass( leftText, i ) != breakTypeUnderCaret )
            {
                break;
            }
            i += increment;
            count++;
        }
        return count;
    }

    private static int charClass( final String text, final int offset )
    {
        // Out-of-range offsets get 0, below every real class, so a missing neighbor never wins the
        // max.
        if ( offset < 0 || offset >= text.length() )
        {
            return 0;
        }

        final char ch = text.charAt( offset );
        if ( Character.isLetter( ch ) )
        {
            return 7;
        }
        if ( Character.isDigit( ch ) )
        {
            return 6;
        }
        if ( ch == '\'' )
        {
            return 4;
        }
        if ( ch == '"' )
        {
            return 3;
        }
        if ( ch == ' ' )
        {
            return 2;
        }
        if ( ch == '\t' )
        {
            return 1;
        }
        return 5;
    }
}
