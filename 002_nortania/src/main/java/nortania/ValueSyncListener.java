package nortania;

/**
* Selection change listener
*
* Copies the selected keys of the ItemSelectionField into the SubmenuSource.
*/
class ValueSyncListener implements EditorListener
{
    /**
     * The source list.
     */
    final ItemSelectionField source;

    /**
     * The target property.
     */
    final SubmenuSource target;

    /**
     * Main ctor.
     *
     * @param SubmenuSource target
     * @param ItemSelectionField source
     */
    ValueSyncListener( SubmenuSource target, ItemSelectionField source )
    {
        this.target = target;
        this.source = source;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onEditorChanged( EditorBase field )
    {
        if ( field == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }
        // Update target property with a new value.
        target.value = source.getSelectedItem();
        target.notifyChanged();
    }
}
