/*
 * Reads a StyledText one character at a time toward its start and keeps the offset of the last
 * character read; word completion uses it to scan words and matches backward.
 */
package nortania;

import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

final class BackwardCharReader
{
    @NotNull
    private final StyledText text;
    private int              offset;

    /**
     * The offset starts at 0, so hasPrevious is false until setOffset is called.
     */
    public BackwardCharReader( final StyledText text )
    {
        this.text = text;
    }

    public BackwardCharReader( final StyledText text, final int offset )
    {
        this( text );

        Assertions.check( offset >= 0 && offset <= text.getCharCount() );
        this.offset = offset;
    }

    public boolean hasPrevious()
    {
        return this.offset > 0;
    }

    public char previousChar()
    {
        // Moves first, then reads: from offset 5 it returns the character at index 4 and leaves
        // the offset at 4. StyledText's end index is inclusive, so equal bounds give one
        // character.
        this.offset--;
        return this.text.getText( this.offset, this.offset ).charAt( 0 );
    }

    public void setOffset( final int offset )
    {
        // Unlike the constructor, which allows the offset to equal the character count, this
        // requires the offset to lie strictly inside the text.
        Assertions.check( offset >= 0 && offset < this.text.getCharCount() );
        this.offset = offset;
    }
}
