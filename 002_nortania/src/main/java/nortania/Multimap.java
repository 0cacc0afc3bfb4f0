/*
 * Maps each key to one or more distinct values. A lone value is stored directly in a HashMap and
 * is replaced by a ValueSet from ValueSetFactory once a second, different value arrives. put does
 * that promotion. getValues hides both forms behind an unmodifiable Set. sortedEntries builds Pair
 * entries in comparator order for keys and for values.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Multimap {
    private final Map map;
    private final Supplier supplier;

    public static Multimap create() {
        // This is the only way to build an instance; the null fills the factory's marker
        // parameter.
        return new Multimap(new ValueSetFactory(null));
    }

    private Multimap(Supplier supplier) {
        super();
        this.map = new HashMap();
        this.supplier = supplier;
    }

    public String toString() {
        return map.toString();
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    /**
     * Returns true when the mapping changed. Example: put(k,a) stores a directly and returns true,
     * put(k,b) builds the set {a,b} and returns true, and a later put(k,a) returns false from the
     * set's add.
     */
    public boolean put(Object key, Object value) {
        Object existing = map.get(key);
        if (existing == null) {
            map.put(key, value);
            return true;
        } else if (existing instanceof ValueSet) {
            return ((ValueSet) existing).add(value);
        } else {
            ValueSet values = (ValueSet) supplier.get();
            values.add(existing);
            values.add(value);
            map.put(key, values);
            // If existing equals value, the set kept only one element, so the contents are
            // unchanged apart from their form and false is reported.
            return !existing.equals(value);
        }
    }

    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    /**
     * Returns an empty set for an absent key, a read-only view of the live ValueSet, or a
     * read-only one-element ListBackedSet built fresh for a lone value.
     */
    public Set getValues(Object key) {
        Object existing = map.get(key);
        if (existing == null) {
            final Set set = Collections.emptySet();
            if (set == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            }

            return set;
        } else if (existing instanceof ValueSet) {
            final Set set = Collections.unmodifiableSet((Set) existing);
            if (set == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            }

            return set;
        } else {
            Set values = new ListBackedSet();
            values.add(existing);
            final Set set = Collections.unmodifiableSet(values);
            if (set == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            }

            return set;
        }
    }

    /**
     * Returns the HashMap's own key set, so removing a key through it also removes that key from
     * this multimap.
     */
    public Set keys() {
        return map.keySet();
    }

    public static List sortedEntries(Multimap multimap, Comparator keyComparator, Comparator valueComparator) {
        if (multimap == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        if (keyComparator == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        if (valueComparator == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }

        List entries = new ArrayList();
        // Keys are sorted with keyComparator. Each key's values are then sorted with
        // valueComparator, which gives one Pair of key and sorted values per key, in key order.
        Iterator i = CollectionUtils.sortedCopy(multimap.keys(), keyComparator).iterator();

        while (i.hasNext()) {
            Object key = i.next();
            entries.add(new Pair(key, CollectionUtils.sortedCopy(multimap.getValues(key), valueComparator)));
        }

        return entries;
    }
}
