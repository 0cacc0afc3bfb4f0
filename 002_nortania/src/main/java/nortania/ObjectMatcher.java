/*
 * Tests objects against a typed pattern. Subclasses supply the text for each element and the
 * MatcherFactory. compile turns the typed text into a StringMatcher, and matches applies that
 * matcher to an element's text.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

abstract class ObjectMatcher
{
    private final boolean multiValued;

    protected abstract String toText( Object element );
    protected abstract MatcherFactory createSource();

    protected ObjectMatcher( boolean multiValued )
    {
        this.multiValued = multiValued;
    }

    @NotNull
    public StringMatcher compile( @NotNull String text )
    {
        StringMatcher result = createSource().compile( text );
        if( result == null )
            throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );
        
        return result;
    }

    /**
     * An element whose text is null never matches. A single-valued element is tested whole.
     * Otherwise the text is split on NUL characters and any matching piece counts, e.g.
     * "red\0blue" is tested as "red" and then "blue".
     */
    public boolean matches( @NotNull StringMatcher matcher, @NotNull Object element )
    {
        String object = toText( element );
        if( object == null )
            return false;

        if( !multiValued )
            return matcher.matches( object );

        // Multiple values are separated by NUL characters
        int index = 0;
        do
        {
            int endIndex = object.indexOf( 0, index );
            String item = endIndex >= 0 ? object.substring( index, endIndex ) : object.substring( index );
            if( matcher.matches( item ) )
                return true;

            // When no NUL is left, endIndex is -1, index becomes 0 and the loop ends after the
            // last piece; a trailing NUL also tests an empty piece.
            index = endIndex + 1;
        } while( index > 0 );

        return false;
    }
}
