package nortania;

import java.util.Collection;

/**
 * Settings are used to store either {@link Storable} objects or Java primitives.
 * The objects can either be stored child-wise or standalone.
 */
public interface SettingsWriter extends Settings {

    public void setBoolean(String aName, Boolean someValue);

    public void setBoolean(String theName, boolean val);

    public void setInteger(String aName, Integer someValue);

    public void setInteger(String theName, int val);

    public void setLong(String aName, Long someValue);

    public void setLong(String theName, long val);

    public void setString(String aName, String someValue);

    /**
     * Sets the Storable that can be uniquely identified by the given name.
     * The Storable is stored standalone.
     * @param name some name that uniquely identifies a Storable.
     * @param s some Storable.
     */
    public void setStorable(String name, Storable s)
        throws ConfigException;

    /**
     * Sets the Storable that can be uniquely identified by the given name.
     * The Storable is stored child-wise.
     * @param name some name that uniquely identifies a Storable.
     * @param s some Storable.
     */
    public void setStorableChild(String name, Storable s)
        throws ConfigException;

    /**
     * Sets the given collection of Storables,
     * that can be uniquely identified by the given name, to this Settings object.
     * @param name some name that uniquely identifies a collection of Storables.
     * @param storables a collection of Storables.
     */
    public void setCollection(String name, Collection storables)
        throws ConfigException;

    /**
     * Sets the given collection of Storables,
     * that can be uniquely identified by the given name, to this Settings object.
     * The Storables are stored child-wise.
     * @param name some name that uniquely identifies a collection of Storables.
     * @param storables a collection of Storables.
     */
    public void setCollectionChild(String name, Collection storables)
        throws ConfigException;
}
