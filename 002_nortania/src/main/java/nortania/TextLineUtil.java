/*
 * Line helpers for StyledText that describe a line as a Point: x is its start offset and y its
 * length without the line delimiter.
 */
package nortania;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;

public final class TextLineUtil
{
    public static Point getCurrentLine( final StyledText textEdit )
    {
        final int line = textEdit.getLineAtOffset( textEdit.getCaretOffset() );
        final int offset = textEdit.getOffsetAtLine( line );
        final String text = textEdit.getLine( line );
        // Example: for the text "ab\ncd" with the caret at 4, the line is 1, x is 3 and y is 2.
        return new Point( offset, text.length() );
    }

    public static Point getLine( final StyledText textEdit, final int line )
    {
        final int offset = textEdit.getOffsetAtLine( line );
        final String text = textEdit.getLine( line );
        return new Point( offset, text.length() );
    }

    public static Point getLineForOffset( final StyledText textEdit, final int offset )
    {
        final int line = textEdit.getLineAtOffset( offset );
        return getLine( textEdit, line );
    }

    public static void selectCurrentLine( final StyledText textEdit )
    {
        final Point line = getCurrentLine( textEdit );
        // setSelectionRange takes a start and a length, which match the Point's x and y.
        textEdit.setSelectionRange( line.x, line.y );
    }

    public static int getCaretLineIndex( final StyledText textEdit )
    {
        return textEdit.getLineAtOffset( textEdit.getCaretOffset() );
    }

    public static boolean isIndentChar( final char c )
    {
        // Only a space and a tab count as indentation.
        return c == ' ' || c == '\t';
    }
}
