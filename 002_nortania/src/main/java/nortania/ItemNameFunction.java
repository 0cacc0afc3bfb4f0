package nortania;

/**
 * Callback function used to get the name of the action.
 */
class ItemNameFunction extends AbstractColumn
{
    /**
     * Outer panel.
     */
    final AcceleratorSettingsPanel owner;

    /**
     * Ctor
     *
     * @param String title
     */
    ItemNameFunction( AcceleratorSettingsPanel AcceleratorSettingsPanel, String title )
    {
        super( title );
        owner = AcceleratorSettingsPanel;
    }

    /**
     * {@inheritDoc}
     */
    public String format( AcceleratorEntry entry )
    {
        if ( entry == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }
        return entry.getName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getText( Object obj )
    {
        return format( ( AcceleratorEntry ) obj );
    }
}
