package nortania;

import java.util.Collection;
import java.util.Iterator;

/**
 * A base class to write settings to target.
 * 
 * Subclasses have to override the <code>writeElement()</code> to store the 
 * information into the required target.
 */

public abstract class AbstractObjectWriter extends MapLookupBase implements SettingsWriter {
    protected abstract void writeElement(Storable element, ReferenceType type) throws RetryException;

    /**
     * Construct a new AbstractObjectWriter instance as child
     * of the given, required parent node.
     */
    protected AbstractObjectWriter(Settings parent) {
        super(parent);
        if (parent == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null", "0"));
        }
    }

    /** Write a Boolean value. Leaf node; this default implementation does nothing
     */
    @Override
    public void setBoolean(String key, Boolean value) {
     // Leaf node; this default implementation does nothing
    }

    /**
     * Set a boolean value.
     */
    @Override
    public void setBoolean(String key, boolean value) {
     // Leaf node; this default implementation does nothing
    }

    /**
     * Set an Integer value.
     */
    @Override
    public void setInteger(String key, Integer value) {
     // Leaf node; this default implementation does nothing
    }

    /**
     * Set an int value.
     */
    @Override
    public void setInteger(String key, int value) {
     // Leaf node; this default implementation does nothing
    }

    /**
     * Set a Long value.
     */
    @Override
    public void setLong(String key, Long value) {
     // Leaf node; this default implementation does nothing
    }

    /**
     * Set a long value.
     */
    @Override
    public void setLong(String key, long value) {
     // Leaf node; this default implementation does nothing
    }

    /**
     * Set a String value.
     */
    @Override
    public void setString(String key, String value) {
     // Leaf node; this default implementation does nothing
    }

    /**
     * Add the content of the Storable collection as parent-child-relations (like Storable).
     */
    @Override
    public void setCollectionChild(String key, Collection collection) throws ConfigException {
        if (collection == null)
            return;
        for (Iterator i = collection.iterator(); i.hasNext();) {
            writeNamed("", (Storable) i.next(), TypeRegistry.OBJECT);
        }
    }

    /**
     * String collections are not written by this default implementation.
     */
    @Override
    public void setCollection(String key, Collection collection) {
    }
    
    /**
     * Call save(Settings) at the Storable provided in <code>value</code>.
     */
    @Override
    public void setStorable(String key, Storable value) throws ConfigException {
        if (value == null)
            return;
        writeElement(value, TypeRegistry.OBJECT);
        value.save(this);
    }

    @Override
    public void setStorableChild(String key, Storable value) throws ConfigException {
        if (value == null)
            return;
        writeElement(value, TypeRegistry.REFERENCE);
    }

    /**
     * Write the value object with the given type. For the OBJECT type
     * the value also saves its own settings into this writer.
     */
    public void writeNamed(String name, Storable value, ReferenceType type)
                           throws ConfigException {
        if (value == null) {
            return;
        }
        writeElement(value, type);
        if (type == TypeRegistry.OBJECT) {
            value.save(this);
        }
    }
 }
