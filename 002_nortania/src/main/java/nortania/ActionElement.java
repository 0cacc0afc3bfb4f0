/*
 * Menu element that stands for one action by its identifier. Visitors receive it through
 * visitAction, and it is stored under the settings key "action" and read back from that same key.
 * The no-argument constructor leaves the action unset, so load must run before accept, save or
 * toString use it.
 */
package nortania;

final class ActionElement
        implements MenuElement
{
    private IdentifierValue action;

    /**
     * Leaves action null; used when the value comes later from load.
     */
    public ActionElement()
    {
        super();
    }

    public ActionElement( IdentifierValue actionId )
    {
        if ( actionId == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }

        action = actionId;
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

        visitor.visitAction( action );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        return "action " + action.toString();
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

        // The key "action" must match the one load reads, or saved elements would not round-trip.
        action.writeTo( "action", writer );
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

        action = IdentifierValue.read( "action", reader );
    }
}
