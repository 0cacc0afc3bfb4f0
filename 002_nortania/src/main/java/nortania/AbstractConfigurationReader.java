package nortania;

import java.util.Collection;

/**
 * A base class to read settings from a source.
 * 
 * Subclasses have to override the several <code>read...()</code> methods;
 * a missing setting is reported by a <code>MissingSettingException</code>,
 * which is logged and replaced by the default value. 
 */

public abstract class AbstractConfigurationReader extends MapLookupBase implements SettingsReader {

    protected abstract Boolean readBoolean(String key) throws ConfigException;

    protected abstract Integer readInteger(String key) throws ConfigException;

    protected abstract Long readLong(String key) throws ConfigException;

    protected abstract String readString(String key) throws ConfigException;

    protected abstract Storable readObject(String key) 
                           throws ConfigException;

    protected abstract Storable readReference(String key) throws ConfigException;

    protected abstract Collection readCollection(String key, TypeMatcher filter) throws ConfigException;

    
    protected AbstractConfigurationReader(Settings parent) {
        super(parent);
        if (parent == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null", "0"));
        }
    }

    @Override
    public Boolean getBoolean(String key, Boolean defaultValue) throws ConfigException {
        try {
            return readBoolean(key);
        } catch (MissingSettingException ml) {
            logException(ml);
            return defaultValue;
        }
    }

    /**
     * Get the value identified by key as a boolean.
     * @return the Boolean value. If the value is not set or
     *         <code>null</code>, return the defaultValue.
     */
    @Override
    public boolean getBoolean(String key, boolean defaultValue) throws ConfigException {
        try { 
            Boolean val = readBoolean(key);
            return val == null ? defaultValue : val.booleanValue();
        } catch (MissingSettingException ml) {
            logException(ml);
            return defaultValue;
        }
    }

    @Override
    public Integer getInteger(String key, Integer defaultValue) throws ConfigException {
        try {
            return readInteger(key);
        } catch (MissingSettingException ml) {
            logException(ml);
            return defaultValue;
        }
    }

    @Override
    public int getInteger(String key, int defaultValue) throws ConfigException {
        try { 
            Integer val = readInteger(key);
            return val == null ? defaultValue : val.intValue();
        } catch (MissingSettingException ml) {
            logException(ml);
            return defaultValue;
        }
    }

    @Override
    public Long getLong(String key, Long defaultValue) throws ConfigException {
        try {
            return readLong(key);
        } catch (MissingSettingException ml) {
            logException(ml);
            return defaultValue;
        }
    }


    @Override
    public long getLong(String key, long defaultValue) throws ConfigException {
        try {
            Long val = readLong(key);
            return val == null ? defaultValue : val.longValue();
        } catch (MissingSettingException ml) {
            logException(ml);
            return defaultValue;
        }
    }

    @Override
    public String getString(String key, String defaultValue) throws ConfigException {
        try {
            return readString(key);
        } catch (MissingSettingException ml) {
            logException(ml);
            return defaultValue;
        }
    }

    @Override
    public final Storable getStorable(String key, Storable defaultValue) throws ConfigException {
        try {
            return readObject(key);
        } catch (MissingSettingException ml) {
            logException(ml);
            return defaultValue;
        }
    }

    /**
     * Reads the referenced Storable for the key; returns defaultValue
     * if the setting is missing.
     */
    @Override
    public final Storable getStorableChild(String key, Storable defaultValue) throws ConfigException {
        try {
            return readReference(key);
        } catch (MissingSettingException ml) {
            logException(ml);
            return defaultValue;
        }
    }
    
    /**
     * Fills the passed in Collection with String values from this Settings node.
     * If the setting is missing, the collection is returned unchanged.
     */
    @Override
    public Collection getCollection(String key, Collection output) throws ConfigException {
        return readCollectionInto(key, output, TypeRegistry.STRING);
    }
    
    /**
     * Fills the passed in Collection with Storable values from this Settings node.
     * If the setting is missing, the collection is returned unchanged.
     */
    @Override
    public Collection getCollectionChild(String key, Collection output) throws ConfigException {
        return readCollectionInto(key, output, TypeRegistry.OBJECT);
    }

    protected void logException(MissingSettingException ml) {
        System.err.println(ml.getMessage());
    }

    private Collection readCollectionInto(String key, Collection output, 
                         TypeMatcher filter) throws ConfigException {
        if (output == null) {
            throw new ConfigException("Collection for key '" + key + "' must not be null.");
        }
        Collection coll;
        try {
            coll = readCollection(key, filter);
        } catch (MissingSettingException ml) {
            logException(ml);
            return output;
        }
        output.clear();
        if (coll != null) {
            try {
                output.addAll(coll);
            } catch (Exception wrongType) {
                throw new ConfigException("Invalid type found for '" + key + "'.");
            }
        }
        return output;
    }
}
