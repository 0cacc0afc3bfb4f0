package nortania;

import java.util.Map;

/**
 * Container for a single Map entry.
 * This class abstracts a table entry in a {@link CustomHashMap}.
 */
class HashEntry2 implements Map.Entry {

    /**
     * The hash of this node.
     */
    final int hash;

    /**
     * The key of this node.
     * Only a value of {@link CustomHashMap#NULL_KEY} indicates it is a
     * <code>null</code> element.
     */
	final Object key;

    /**
     * The value this node holds.
     */
    Object value;

    /**
     * A pointer to the next node in the list. A <code>null</code>
     * value indicates the end of the list.
     */
    HashEntry2 next;

	/**
	 * Creates a <code>HashEntry2</code> Map entry with the specified key, value,
     * hash key and next pointer.
	 * @param hash the hash key of this node
     * @param key the key to associate with this node
     * @param value the value to associate with this node
     * @param next the next node in the list
     */
	HashEntry2(int hash, Object key, Object value, HashEntry2 next) {
		this.hash=hash;
		this.key=key;
		this.value=value;
		this.next=next;
	}

    /**
     * Returns the key of this entry, or <code>null</code> for the null key.
     * @return the key of this entry.
     */
    @Override
    public Object getKey() {
		return CustomHashMap.unmaskNull(key);
	}

    /**
     * Returns the value of this entry. The returned value might be
     * <code>null</code>.
     * @return the value of this entry.
     */
    @Override
    public Object getValue() {
		return value;
	}

    /**
     * Replaces the value of this node.
     * Modifications <b>WILL</b> be reflected in the Map.
     * @param newValue the new value to set.
     * @return the old value.
     */
    @Override
    public Object setValue(Object newValue) {
		Object oldValue = value;
		value=newValue;
		return oldValue;
	}

    /**
     * Returns the <code>toString()</code> representation for this entry.
     * The returned representation has the following format:
     * <pre>(key)=(value)</pre>
     * @return the String representation for this entry.
     */
    @Override
    public String toString() {
		return getKey() + "=" + value;
	}
}
