package nortania;

/**
 * Callback which lets the panel validate the source.
 */
class SyncRefresher implements Refreshable3
{
    /**
     * Accelerator list.
     */
    final SubmenuSource source;

    /**
     * Accelerator panel.
     */
    final AcceleratorSettingsPanel owner;

    /**
     * Ctor.
     * @param AcceleratorSettingsPanel accels
     * @param SubmenuSource list
     */
    SyncRefresher( AcceleratorSettingsPanel AcceleratorSettingsPanel, SubmenuSource SubmenuSource )
    {
        super();

        owner = AcceleratorSettingsPanel;
        source = SubmenuSource;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refresh()
    {
        owner.validate( source );
    }
}
