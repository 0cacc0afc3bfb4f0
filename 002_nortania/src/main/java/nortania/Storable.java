package nortania;

/**
 * Implemented by classes that can save their state to settings and load it
 * from settings.
 */
public interface Storable {

    /** Writes the current state of this class to the given settings. */
    public void save(final SettingsWriter target) throws ConfigException;

    /** Re-creates the current state of this class from the given settings. */
    public void load(final SettingsReader source) throws ConfigException;
}
