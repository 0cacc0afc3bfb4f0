package nortania;

import java.util.List;

/**
 * Callback which collects actions from the menu.
 */
class ActionCollector extends TextMenuLeaf
{
    /**
     * Result holder.
     */
    final List items;

    /**
     * KeyStroke provider.
     */
    final KeyStrokeMapper labeler2;

    /**
     * Outer accelerator panel.
     */
    final AcceleratorSettingsPanel owner;

    /**
     * Constructs the callback object.
     *
     * @param AcceleratorSettingsPanel panel
     * @param ActionLabelProvider labeler
     * @param List resvector
     * @param KeyStrokeMapper labeler2
     */
    ActionCollector( AcceleratorSettingsPanel AcceleratorSettingsPanel, ActionLabelProvider ActionLabelProvider, List resvector, KeyStrokeMapper labeler2 )
    {
        super( ActionLabelProvider );

        owner = AcceleratorSettingsPanel;
        items = resvector;
        this.labeler2 = labeler2;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onText( String label, IdentifierValue id )
    {
        // Add entry for each action.
        AcceleratorEntry item = new AcceleratorEntry( id, labeler2.getKeyStroke( id ), label );
        items.add( item );
    }
}
