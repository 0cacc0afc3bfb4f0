package nortania;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * An extended {@link Map} that allows customization of the hash and the
 * equality methods for keys.
 * <p/>
 * <p>This class implements the {@link Map} interface (except for
 * <code>entrySet()</code>) and permits <b>null</b> for both keys and values.</p>
 * <p/>
 * <p>The iteration is fail-fast, i.e. any structural modification (add,
 * remove) will throw a {@link java.util.ConcurrentModificationException}.</p>
 * <p/>
 * <p>The order of the iteration is undefined and may change because of any
 * modifying operations on the map (add, remove, resize).</p>
 */
public class CustomHashMap implements Map {

    private static final Object NULL_KEY = new Object();

	/**
	 * The hash table of this <code>Map</code>.
     * Its length is always a power of two.
	 */
    HashEntry2[] table;

	/**
	 * The current number of map entries.
	 */
    int size;

    /**
     * The load factor to apply to this <code>Map</code>.
     * A number between 0 and 1.
     * A load factor of less than 1 results in fewer collisions an better retrieval
     * performance at the cost of a higher memory consumption.
     */
	private final float loadFactor;

	/**
	 * The size above which this <code>Map</code> is resized.
	 */
	private int threshold;

	/**
	 * The number of structural modifications in this <code>Map</code>.
     * Modifications happen when the number of mappings between keys and values
     * changes (as opposed to the case where the value of an existing mapping
     * is changed).
	 */
	volatile int modCount;

    /**
     * The Hash strategy of this map.
     */
    private final HashStrategy strategy;

    /**
     * The set of keys contained in this map.
     */
    private volatile Set keySetView;

    /**
     * The Collection of values for this <code>Map</code>.
     */
    private volatile Collection valuesView;

	/**
	 * Creates a new identity {@link Map} that uses
	 * {@link HashStrategy#IDENTITY} as hash strategy.
     * <p>This constructor creates a <code>Map</code> of capacity 16,
     * and a load factor of 0.75f.
	 */
	public static Map newIdentityMap() {
		return new CustomHashMap(HashStrategy.IDENTITY);
	}

	/**
	 * Creates a new equality-based Map that uses
	 * {@link HashStrategy#EQUALITY} as hash strategy.
     * <p>This constructor creates a <code>Map</code> of capacity 16,
     * and a load factor of 0.75f.
	 */
	public static Map newEqualityMap() {
		return new CustomHashMap(HashStrategy.EQUALITY);
	}

    /**
     * Creates a new equality-based Map.
     * <p>This constructor creates a <code>Map</code> of capacity 16,
     * and a load factor of 0.75f.
     */
    public CustomHashMap() {
        this(HashStrategy.EQUALITY);
    }

    /**
     * Creates a new <code>Map</code> with the specified strategy and the
     * capacity of 16 and a load factor of 0.75f.
     *
     * @param strategy the specific strategy for this map to hash elements
     */
	public CustomHashMap(HashStrategy strategy) {
        if(strategy == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));

		this.strategy = strategy;
        this.loadFactor = 0.75f;
		this.threshold = 12;

        table = new HashEntry2[16];
        }

	/**
	 * Returns the <code>toString()</code> representation of this
	 * <code>Map</code>.
     *
	 * @return the <code>String</code> representation for this
     * <code>Map</code>.
	 */
	@Override
	public String toString() {
		final StringBuilder buffer=new StringBuilder();
		buffer.append("{");
		boolean first=true;
		for(Iterator iterator=keySet().iterator(); iterator.hasNext();)
        {
			Object key=iterator.next();
            Object value=get(key);
    		if (first)
            {
	    		first=false;
            }
		    else
            {
	    		buffer.append(", ");
            }
			buffer.append(key==this ? "(this Map)" : key);
			buffer.append("=");
			buffer.append(value==this? "(this Map)" : value);
		}
		buffer.append("}");
		return buffer.toString();
	}

	@Override
	public Object put(Object key, Object value) {
		key=maskNull(key);

		int hash = hash(key,strategy);
		int index = indexFor(hash, table.length);
		for (HashEntry2 e = table[index]; e != null; e = e.next) {
            if (e.hash == hash && keysEqual(key, e.key)) {
				Object oldValue = e.value;
				e.value = value;
				return oldValue;
            }
		}

		modCount++;
		table[index] = new HashEntry2(hash, key, value, table[index]);
		size++;

        if (size > threshold) resize(2 * table.length);
		return null;
    }

	@Override
	public void putAll(Map m) {
        int numKeysToBeAdded=m.size();
		if (numKeysToBeAdded == 0) return;

		if (numKeysToBeAdded > threshold) {
			int targetCapacity= (int)(numKeysToBeAdded/loadFactor+1);
			if (targetCapacity > 1 << 30)
                targetCapacity= 1 << 30;
			int newCapacity=table.length;
            while (newCapacity < targetCapacity)
                newCapacity <<= 1;
		    if (newCapacity > table.length)
                resize(newCapacity);
		}
		for (Iterator i=m.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
            put(e.getKey(), e.getValue());
		}
	}

	/**
	 * Rehashes the contents of this <code>Map</code> into a new
     * table with a larger capacity. This method is called
     * automatically when the number of keys in this
     * <code>Map</code> exceeds its threshold.
     */
	private void resize(int newCapacity) {
		HashEntry2[] oldTable = table;
		int oldCapacity = oldTable.length;
		if (oldCapacity == 1<<30) {
			threshold = Integer.MAX_VALUE;
			return;
		}

        HashEntry2[] newTable = new HashEntry2[newCapacity];
		transfer(oldTable, newTable);
		table = newTable;
        threshold = (int) (newCapacity * loadFactor);
	}

	/** Transfers all entries from src to dest tables */
	private static void transfer(HashEntry2[] src, HashEntry2[] dest) {
		int newCapacity = dest.length;
		for (int j = 0; j < src.length; j++) {
			HashEntry2 e = src[j];
			if (e != null) {
				src[j] = null;
				do {
					HashEntry2 next = e.next;
					int i = indexFor(e.hash, newCapacity);
					e.next = dest[i];
					dest[i] = e;
					e = next;
                } while (e != null);
            }
        }
	}

	@Override
	public Object remove(Object key) {
		HashEntry2 e = removeEntry(key);
        return (e == null ? null : e.value);
    }

	HashEntry2 removeEntry(Object key) {
		key=maskNull(key);
		int hash = hash(key,strategy);
        int index = indexFor(hash, table.length);
		HashEntry2 prev = table[index];
        HashEntry2 e=prev;

        for (; e != null; prev = e, e = e.next) {
            HashEntry2 next = e.next;
            if (e.hash == hash && keysEqual(key,e.key)) {
				modCount++;
                size--;
				if (prev == e)
                    table[index] = next;
				else
                    prev.next = next;
                return e;
            }
		}
        return e;
	}

	@Override
	public void clear() {
		modCount++;
		HashEntry2[] table = this.table;
        for (int i = 0; i < table.length; i++) table[i] = null;
		size = 0;
	}

	@Override
	public int size() {
		return size;
	}

	@Override
	public boolean isEmpty() {
		return size == 0;
	}

	@Override
	public Object get(Object key) {
        HashEntry2 e = getEntry(key);
        return (e == null ? null : e.value);
    }

	@Override
	public boolean containsKey(Object key) {
        HashEntry2 e = getEntry(key);
        return (e != null);
    }

	@Override
	public boolean containsValue(Object value) {
		HashEntry2[] tab = table;
        int len = tab.length;
		if (value != null) {
			for (int i = 0; i < len; i++)
				for (HashEntry2 e = tab[i]; e != null; e = e.next)
					if (value.equals(e.value))
						return true;
		} else {
			for (int i = 0; i < len; i++)
				for (HashEntry2 e = tab[i]; e != null; e = e.next)
					if (e.value == null)
						return true;
		}
		return false;
	}

    @Override
    public Set keySet() {
        if(keySetView == null) keySetView = new KeySet(this);
        return keySetView;
    }

    @Override
    public Set entrySet() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection values() {
        if(valuesView == null) valuesView = new ValuesCollection(this);
        return valuesView;
    }

    /**
     * Returns the entry associated with the specified key in the Map.
     * Returns <code>null</code> if the Map contains no mapping
     * for this key.
     *
     * @param key key whose associated value is to be returned
     * @return the Entry corresponding to the specified key, or
     * <code>null</code>.
     */
    private HashEntry2 getEntry(Object key) {
        key=maskNull(key);
        int hash = hash(key,strategy);
		int index = indexFor(hash, table.length);
        HashEntry2 e;
        for(e=table[index]; e != null; e = e.next)
            if (e.hash == hash && keysEqual(key, e.key))
                break;
        return e;
    }

	private boolean keysEqual(Object key1, Object key2) {
        return strategy.areEqual(key1, key2);
	}

	private static Object maskNull(Object key) {
		return (key == null ? NULL_KEY : key);
	}

	static Object unmaskNull(Object key) {
		return (key == NULL_KEY ? null : key);
	}

    private static int hash(Object x, HashStrategy strategy) {
        int h = strategy.hash(x);

        h += ~(h << 9);
        h ^= (h >>> 14);
        h += (h << 4);
        h ^= (h >>> 10);
        return h;
    }

    private static int indexFor(int h, int length) {
		return h & (length - 1);
	}
}
