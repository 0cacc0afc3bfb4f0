package nortania;

import com.miratra.sync.gui.AcceleratorKeys;

/**
 * Callback used to get the subtitle (accelerator description) for each key.
 */
class ItemSubtitleFunction extends AbstractColumn
{
    /**
     * Outer settings panel.
     */
    final AcceleratorSettingsPanel owner;

    /**
     * Ctor
     *
     * @param String title
     */
    ItemSubtitleFunction( AcceleratorSettingsPanel AcceleratorSettingsPanel, String title )
    {
        super( title );
        owner = AcceleratorSettingsPanel;
    }

    /**
     * {@inheritDoc}
     */
    public String formatSubtitle( AcceleratorEntry entry )
    {
        if ( entry == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }
        AcceleratorKeys aKeys = entry.getKeyStroke();
        return aKeys != null ? aKeys.toDisplayString() : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getText( Object obj )
    {
        return formatSubtitle( ( AcceleratorEntry ) obj );
    }
}
