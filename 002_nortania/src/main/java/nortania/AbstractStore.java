/*
 * Keeps configuration values in an in-memory map keyed by setting name, and builds the typed read
 * and write hooks of its base class on top of that map. Every typed setter stores the value as
 * given through putValue. Every typed reader goes through getValue, which tells a key that was
 * never written apart from one that holds null, and checks the class of the stored value.
 * Subclasses add further kinds of values with the same two helpers.
 */
package nortania;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractStore extends AbstractTypedConfiguration {

    /**
     * Raw map from key to value; it may hold null values, and such keys still count as present.
     */
    private final Map storage;

    protected AbstractStore(final Settings configuration) {
        super(notNull(configuration, 0));
        storage = new HashMap();
    }

    /**
     * Returns its argument, or throws IllegalArgumentException naming the parameter position when
     * the argument is null.
     */
    private static <T> T notNull(final T o, final int index) {
        if (o == null) {
            throw new IllegalArgumentException(
                String.format("Argument %s for @NotNull parameter must not be null", index)
            );
        }
        return o;
    }

    /**
     * Left empty, so this store does not log missing-setting exceptions.
     */
    @Override
    protected void logException(final MissingSettingException e) {
    }

    /**
     * A key that was never written raises MissingSettingException, and a stored null comes back as
     * null with no class check. The check uses isInstance, so subclasses pass and Object.class
     * accepts anything; for example, an Integer stored under a key that is read as Long raises
     * ConfigException.
     */
    protected final Object getValue(final String key, final Class expectedClass) throws ConfigException {
        if (!storage.containsKey(key)) {
            throw new MissingSettingException("No element found for key '" + key + "'.");
        }
        // allow writing null into store
        final Object result = storage.get(key);
        if (result != null && !expectedClass.isInstance(result)) {
            throw new ConfigException(
                "Object for key '" + key + "' of class '" +  expectedClass.getName() + "' expected"
                + ", but class '" + result.getClass() + "' found."
            );
        }
        return result;
    }

    /**
     * Returns the map's live values view, not a copy.
     */
    protected final Collection getValues() {
        return storage.values();
    }

    protected final void putValue(final String key, final Object value) {
        storage.put(key, value);
    }

    @Override
    protected final Boolean readBoolean(final String key) throws ConfigException {
        return (Boolean)getValue(key, Boolean.class);
    }

    @Override
    public final void setBoolean(final String key, final Boolean value) {
        putValue(key, value);
    }

    @Override
    protected final Integer readInteger(final String key) throws ConfigException {
        return (Integer)getValue(key, Integer.class);
    }

    @Override
    public final void setInteger(final String key, final Integer value) {
        putValue(key, value);
    }

    @Override
    protected final Long readLong(final String key) throws ConfigException {
        return (Long)getValue(key, Long.class);
    }

    @Override
    public final void setLong(final String key, final Long value) {
        putValue(key, value);
    }

    @Override
    protected final String readString(final String key) throws ConfigException {
        return (String)getValue(key, String.class);
    }

    @Override
    public final void setString(final String key, final String value) {
        putValue(key, value);
    }

}
