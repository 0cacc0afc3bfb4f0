/*
 * Enter-key action that inserts a line break and, with auto-indent on, repeats the current line's
 * indentation. With indent matching on, it uses the nearest non-empty line at or above the caret
 * instead. With no selection and indent selection on, the whitespace around the caret is selected
 * first, so the insert replaces it. The caret ends just after the inserted text.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

final class NewLineAction
    extends BaseTextAction
{
    @NotNull
    private final SmartEditSettings settings;

    public static void register( @NotNull final QStyledText textEdit, @NotNull final SmartEditSettings settings )
    {
        textEdit.a( SWT.CR, new NewLineAction( settings ) );
    }

    private NewLineAction( final SmartEditSettings settings )
    {
        this.settings = settings;
    }

    @Override
    final protected boolean needsEditable()
    {
        return true;
    }

    @Override
    void run( StyledText textEdit )
    {
        String whatToInsert = "\n";
        if ( settings.isAutoIndentEnabled() )
        {
            whatToInsert = indentPrefix( textEdit );
            if ( textEdit.getSelectionCount() == 0 )
            {
                // Example: on a line of four spaces with the caret at its end, the four spaces are
                // selected. The insert then replaces them with "\n" and four spaces, so the old
                // line becomes empty.
                selectIndent( textEdit );
            }
        }

        // Uses the selection start because insert replaces the selection; adding the inserted
        // length puts the caret right after the new indentation.
        final int caretPos = textEdit.getSelection().x;
        textEdit.insert( whatToInsert );
        textEdit.setSelection( caretPos + whatToInsert.length() );
    }

    private String indentPrefix( final StyledText textEdit )
    {
        Point line = null;
        if ( settings.isIndentMatchingEnabled() )
        {
            int currentLineNo = TextLineUtil.getCaretLineIndex( textEdit );
            // Walks upward from the caret line until it finds a line with text. If every line up
            // to the first is empty, line ends as that empty first line and only "\n" is returned.
            for ( ; currentLineNo >= 0; currentLineNo-- )
            {
                line = TextLineUtil.getLine( textEdit, currentLineNo );
                if ( line.y > 0 )
                {
                    break;
                }
            }
        }
        else
        {
            line = TextLineUtil.getCurrentLine( textEdit );
        }

        final StringBuilder b = new StringBuilder( line.y );
        b.append( "\n" );

        final int endCaretPos = line.x + line.y;
        // Copies spaces and tabs from the line start until the first other character; for a line
        // "\t  x = 1" the result is "\n\t" plus two spaces.
        for ( int i = line.x; i < endCaretPos; i++ )
        {
            final char ch = textEdit.getTextRange( i, 1 ).charAt( 0 );
            if ( !TextLineUtil.isIndentChar( ch ) )
            {
                break;
            }
            b.append( ch );
        }

        return b.toString();
    }

    private void selectIndent( final StyledText textEdit )
    {
        if ( !settings.isIndentSelectionEnabled() )
        {
            return;
        }

        final Point line = TextLineUtil.getCurrentLine( textEdit );
        // An empty line has no whitespace to select.
        if ( line.y == 0 )
        {
            return;
        }

        final int caretPos = textEdit.getCaretOffset();
        int selectionStart = caretPos;
        // Extends left over the spaces and tabs touching the caret; selectionStart stays at the
        // caret if the character before it is not whitespace.
        for ( int i = caretPos - 1; i >= line.x; i-- )
        {
            final char ch = textEdit.getTextRange( i, 1 ).charAt( 0 );
            if ( !TextLineUtil.isIndentChar( ch ) )
            {
                break;
            }
            selectionStart = i;
        }

        int selectionEnd = caretPos;
        final int endCaretPos = line.x + line.y;
        // Extends right the same way; selectionEnd ends one past the last whitespace character.
        for ( int i = caretPos; i < endCaretPos; i++ )
        {
            final char ch = textEdit.getTextRange( i, 1 ).charAt( 0 );
            if ( !TextLineUtil.isIndentChar( ch ) )
            {
                break;
            }
            selectionEnd = i + 1;
        }

        textEdit.setSelection( selectionStart, selectionEnd );
    }
}
