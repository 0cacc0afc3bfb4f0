/*
 * Table column text for an accelerator entry. It looks up the key stroke stored for the entry's
 * action in the owning panel's actionMap and compares it with the entry's own stroke.
 */
package nortania;

import com.miratra.sync.gui.AcceleratorKeys;

/**
 * Callback which shows the mapped accelerator of an entry if it differs from the entry's own.
 */
class ItemDiffFunction extends AbstractColumn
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
    ItemDiffFunction( AcceleratorSettingsPanel AcceleratorSettingsPanel, String title )
    {
        super( title );
        owner = AcceleratorSettingsPanel;
    }

    /**
     * {@inheritDoc}
     */
    public String formatDiff( AcceleratorEntry entry )
    {
        if ( entry == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }
        AcceleratorKeys aKeys = entry.getKeyStroke();
        AcceleratorKeys aKeys2 = ( AcceleratorKeys ) owner.actionMap.get( entry.getActionId() );
        if ( Comparisons.equal( aKeys, aKeys2 ) )
        {
            return null;
        }
        else
        {
            if ( aKeys2 != null )
            {
                return aKeys2.toDisplayString();
            }
            else
            {
                return "<none>";
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getText( Object obj )
    {
        return formatDiff( ( AcceleratorEntry ) obj );
    }
}
