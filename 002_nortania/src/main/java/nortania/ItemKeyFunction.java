/*
 * Matcher used to search accelerator entries by their name. toText casts each row object to an
 * AcceleratorEntry and returns its name, which is matched through a case-insensitive factory built
 * on PrefixWildcardFactory.WILDCARD.
 */
package nortania;

/**
 * Title search for the accelerator entries.
 */
class ItemKeyFunction extends DefaultMatcher
{
    /**
     * Settings panel.
     */
    final AcceleratorSettingsPanel owner;

    /**
     * Ctor
     *
     * @param boolean multivalued
     */
    ItemKeyFunction( AcceleratorSettingsPanel AcceleratorSettingsPanel, boolean multivalued )
    {
        super( multivalued );
        owner = AcceleratorSettingsPanel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected MatcherFactory createSource()
    {
        // A fresh factory is built on each call, so no factory is shared between sources.
        CaseInsensitiveFactory source = new CaseInsensitiveFactory( PrefixWildcardFactory.WILDCARD );
        if ( source == null )
        {
            throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );
        }
        return source;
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
    public String toText( Object obj )
    {
        // Throws ClassCastException for any object that is not an AcceleratorEntry.
        return format( ( AcceleratorEntry ) obj );
    }
}
