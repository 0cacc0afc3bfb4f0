/*
 * Holds the compare editor settings used for merging, persists them, and provides a registry so
 * they can be cloned for editing. getSettings creates the inner object on first use. save stores
 * it as a nested entry under "compareSettings". load accepts that nested entry or, when it is
 * absent, reads the inner settings directly from the same reader.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class MergeSettings
    implements ListenerSource, Storable
{
    private CompareEditorSettings settings;

    @NotNull
    public static ObjectCloner createEditor( @NotNull final MergeSettings src )
    {
        final ObjectCloner result = new ObjectCloner( src, createDescriptor() );
        return result;
    }

    @NotNull
    public static Registry createDescriptor()
    {
        // The registry covers both the nested settings' types and MergeSettings itself, with
        // MergeSettingsFactory supplying empty instances.
        final ObjectRegistry registry = new ObjectRegistry();
        registry.registerAll( CompareEditorSettings.createConfigurable() );
        registry.registerWithClass( "MergeSettings", MergeSettings.class, new MergeSettingsFactory() );
        return registry;
    }

    @Override
    public void addViewListener( @NotNull final ViewListener l )
    {
        // Listeners attach to the current inner object; load replaces that object, so listeners
        // added before load stay on the old instance.
        getSettings().addViewListener( l );
    }

    @NotNull
    public CompareEditorSettings getSettings()
    {
        if ( settings == null )
        {
            settings = new CompareEditorSettings();
        }

        return settings;
    }

    @Override
    public void save( @NotNull final SettingsWriter writer ) throws ConfigException
    {
        writer.setStorable( "compareSettings", getSettings() );
    }

    @Override
    public void load( @NotNull final SettingsReader reader ) throws ConfigException
    {
        // When there is no nested entry, the code falls back to a flat layout in which the inner
        // settings' keys sit directly in this reader.
        settings = (CompareEditorSettings)reader.getStorable( "compareSettings", (Storable)null );
        if ( settings == null )
        {
            settings = new CompareEditorSettings();
            settings.load( reader );
        }
    }
}
