package nortania;

import com.miratra.sync.gui.AcceleratorKeys;

/**
 * Holds the accelerator keys selected in an ItemSelectionField.
 */
final class SubmenuSource extends TableSelection
{
    /**
     * AcceleratorKeys found from the ItemSelectionField.
     */
    AcceleratorKeys value;

    /**
     * Constructs a new <code>TableSelection</code> object.
     * @param scope the owning scope.
     * @param field the held field.
     */
    public SubmenuSource( SettingsScope scope, ItemSelectionField field )
    {
        super( scope );

        field.addListener( new ValueSyncListener( this, field ) );
        setActive( true );
    }

    /**
     * Returns AcceleratorKeys.
     */
    public AcceleratorKeys getValue()
    {
        return value;
    }
}
