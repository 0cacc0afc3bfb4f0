/*
 * Typed read access on top of Settings, where each getter takes a setting name plus a default and
 * may throw ConfigException. Boolean, Integer and Long come in boxed and primitive overloads, and
 * Storable and Collection values also have Child variants.
 */
package nortania;

import java.util.Collection;

public interface SettingsReader extends Settings{

    /**
     * The overload is chosen by the default's type: getBoolean("x", true) binds the primitive
     * form, and getBoolean("x", null) binds this boxed one.
     */
    public Boolean getBoolean(String aName, Boolean defaultValue)
        throws ConfigException;

    public boolean getBoolean(String aName, boolean defaultValue)
        throws ConfigException;

    public Integer getInteger(String aName, Integer defaultValue)
        throws ConfigException;

    public int getInteger(String aName, int defaultValue)
        throws ConfigException;

    public Long getLong(String aName, Long defaultValue)
        throws ConfigException;

    public long getLong(String aName, long defaultValue)
        throws ConfigException;

    public String getString(String aName, String defaultValue)
        throws ConfigException;

    public Storable getStorable(final String aName, final
        Storable defaultValue)
        throws ConfigException;

    public Storable getStorableChild(final String aName, final
        Storable defaultValue)
        throws ConfigException;

    public Collection getCollection(final String aName, final
        Collection defaultValue)
        throws ConfigException;

    public Collection getCollectionChild(final String aName, final
        Collection defaultValue)
        throws ConfigException;
}
