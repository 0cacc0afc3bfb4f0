/*
 * Reads a StyledText one character at a time toward its end, from a given start offset; word
 * completion uses it to find where a word ends.
 */
package nortania;

import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

final class ForwardCharReader
{
    @NotNull
    private final StyledText text;
    private int              offset;

    public static ForwardCharReader of( final @NotNull StyledText textEdit, int beginOffset )
    {
        return new ForwardCharReader( textEdit, beginOffset, 100 );
    }

    private ForwardCharReader( final StyledText text, int beginOffset, final int endOffset )
    {
        Assertions.check( beginOffset >= 0 && beginOffset <= text.getCharCount() );
        this.text = text;
        this.offset = beginOffset;
    }

    public boolean hasNext()
    {
        // True only while offset + 1 is below the character count. With 10 characters, reading
        // stops after index 8, so the last character of the text is never returned.
        return this.offset + 1 < this.text.getCharCount();
    }

    public char nextChar()
    {
        if ( !hasNext() )
        {
            throw new IllegalArgumentException( "No next character available" );
        }

        // Reads the character at the offset, then advances. The inclusive end index yields two
        // characters here, and only the first is used.
        final char result = this.text.getText( this.offset, this.offset + 1 ).charAt( 0 );
        this.offset++;
        return result;
    }
}
