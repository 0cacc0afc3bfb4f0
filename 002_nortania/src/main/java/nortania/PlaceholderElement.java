/*
 * Menu element that holds a position without content. accept only checks its argument and calls
 * nothing on the visitor, while save and load always throw IllegalAccessError after the null
 * check, so a placeholder is never written to or read from settings.
 */
package nortania;

final class PlaceholderElement
        implements MenuElement
{
    /**
     * {@inheritDoc}
     */
    @Override
    public void accept( MenuNode visitor )
    {
        if ( visitor == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void save( SettingsWriter writer )
    {
        if ( writer == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }

        throw new IllegalAccessError();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void load( SettingsReader reader )
    {
        if ( reader == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }

        throw new IllegalAccessError();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        // Fixed text, as there is no state to show.
        return "placeholder";
    }
}
