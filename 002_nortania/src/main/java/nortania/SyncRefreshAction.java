package nortania;

/**
 * Action which focuses the accelerator field.
 */
class SyncRefreshAction extends ActionBase
{
    /**
     * The outer settings panel.
     */
    final AcceleratorSettingsPanel owner;

    /**
     * Main ctor.
     *
     * @param AcceleratorSettingsPanel the settings panel
     */
    SyncRefreshAction( AcceleratorSettingsPanel AcceleratorSettingsPanel )
    {
        owner = AcceleratorSettingsPanel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void run()
    {
        owner.acceleratorField.focus();
    }
}
