package nortania;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Basic KeySet implementation that uses a {@link CustomHashMap} as
 * a base.
 */
class KeySet extends AbstractSet {

    /**
     * The Map of this KeySet.
     */
    final CustomHashMap map;

    /**
     * Creates a new <code>KeySet</code> containing the keys from the
     * specified {@link CustomHashMap HashMap}.
     *
     * @param m the base <code>HashMap</code>
     */
    KeySet(CustomHashMap m) {
        this.map=m;
    }

    /**
     * Returns a new {@link KeyIterator} to iterate over the keys of the
     * underlying {@link CustomHashMap} this Set uses.
     *
     * @return a new KeyIterator over the keys of the underlying Map.
     */
    @Override
    public Iterator iterator() {
        return new KeyIterator(map);
    }

    /**
     * Returns the number of elements in this Set, i.e. the size of the
     * underlying {@link CustomHashMap}.
     *
     * @return the number of elements in this Set (its cardinality).
     */
    @Override
    public int size() {
        return map.size;
    }

    /**
     * Returns <code>true</code> if this Set contains the specified
     * <code>Object o</code>.
     * Delegates to {@link CustomHashMap#containsKey(Object)}.
     *
     * @param o the Element to look for
     * @return <code>true</code> if the Element is contained in this
     * <code>Set</code>.
     */
    @Override
    public boolean contains(Object o) {
        return map.containsKey(o);
    }

    /**
     * Removes the specified Element from this Set if it is present.
     * The entry is removed from the underlying Map.
     *
     * @param o the Element to be removed from this Set
     * @return <code>true</code> if the Element was contained in this
     * <code>Set</code>.
     */
    @Override
    public boolean remove(Object o) {
        return map.removeEntry(o) != null;
    }

    /**
     * Clears all the elements from this Set by clearing the underlying
     * {@link CustomHashMap}.
     */
    @Override
    public void clear() {
        map.clear();
    }
}
