/*
 * Supplies the matcher source for ObjectMatcher subclasses: WildcardCompiler.INSTANCE wrapped by
 * CaseInsensitiveFactory.maybeCaseInsensitive with a true flag, rebuilt on each createSource call.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public abstract class DefaultMatcher
        extends ObjectMatcher
{
    protected DefaultMatcher( boolean multiValued )
    {
        super( multiValued );
    }

    @Override
    @NotNull
    protected MatcherFactory createSource()
    {
        MatcherFactory result = CaseInsensitiveFactory.maybeCaseInsensitive( true, WildcardCompiler.INSTANCE );
        // A null result throws IllegalStateException instead of being handed to
        // ObjectMatcher.compile.
        if( result == null )
            throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );
        
        return result;
    }
}
