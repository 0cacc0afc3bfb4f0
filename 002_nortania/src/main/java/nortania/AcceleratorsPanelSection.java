/*
 * Settings panel subclass that sends the panel's status messages to the detail area of the
 * customization dialog that owns it.
 */
package nortania;

class AcceleratorsPanelSection extends AcceleratorSettingsPanel
{
    final CustomizeAcceleratorsPage owner;

    AcceleratorsPanelSection( final CustomizeAcceleratorsPage owner,
        final MenuModel keyBindingStore,
        final ActionRegistry commandRegistry,
        final ShellProvider appContext )
    {
        super( keyBindingStore, commandRegistry, appContext );
        this.owner = owner;
    }

    @Override
    protected void setStatus( final String status )
    {
        owner.setDetail( status );
    }
}
