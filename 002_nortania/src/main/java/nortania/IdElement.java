/*
 * Menu element carrying a plain string id, which is passed to visitors through visitLabel and
 * stored as the string setting "id". The constructor accepts a null id without checking.
 */
package nortania;

final class IdElement
        implements MenuElement
{
    private String id;

    public IdElement()
    {
        super();
    }

    public IdElement( String id )
    {
        this.id = id;
    }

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

        visitor.visitLabel( this.id );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        return "id " + this.id;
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

        // Uses the same "id" key that load reads back.
        writer.setString( "id", id );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void load( SettingsReader reader ) throws ConfigException
    {
        if ( reader == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }

        // Reads the "id" key and hands the current id to getString as its second argument, so a
        // default-constructed element passes null there.
        id = reader.getString( "id", id );
    }
}
