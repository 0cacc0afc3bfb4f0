package nortania;

/**
 * Producer2 implementation, which updates the accelerator of the settings panel.
 */
class RefreshCallback implements Producer2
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
    RefreshCallback( AcceleratorSettingsPanel AcceleratorSettingsPanel )
    {
        owner = AcceleratorSettingsPanel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void produce()
    {
        owner.updateAccelerator();
    }
}
