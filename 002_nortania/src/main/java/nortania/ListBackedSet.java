/*
 * Implements a Set on an ArrayList. add rejects duplicates with a linear contains scan, so
 * insertion order is kept and membership checks take time in proportion to the size. The default
 * capacity is 1, which fits small sets. Most query methods are final and forward straight to the
 * list.
 */
package nortania;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ListBackedSet extends AbstractSet {
    private final List items;

    public ListBackedSet() {
        this(1);
    }

    public ListBackedSet(int capacity) {
        super();
        items = new ArrayList(capacity);
    }

    /**
     * Returns false when an equal element is already present. This keeps the no-duplicates
     * invariant that AbstractSet's equals and hashCode depend on.
     */
    public boolean add(Object o) {
        if (items.contains(o)) {
            return false;
        } else {
            return items.add(o);
        }
    }

    public boolean remove(Object o) {
        return items.remove(o);
    }

    public final boolean contains(Object o) {
        return items.contains(o);
    }

    public final Object[] toArray() {
        return items.toArray();
    }

    public final Object[] toArray(Object[] destination) {
        return items.toArray(destination);
    }

    /**
     * The list's own iterator is returned, so removal through it works on the list directly and
     * does not pass through this class's remove.
     */
    public final Iterator iterator() {
        return items.iterator();
    }

    public final int size() {
        return items.size();
    }

    public final boolean isEmpty() {
        return items.isEmpty();
    }

    public final boolean containsAll(Collection c) {
        return items.containsAll(c);
    }

    public String toString() {
        return items.toString();
    }
}
