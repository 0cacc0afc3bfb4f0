/*
 * Keeps values under Comparable keys in a TreeMap and reports the value stored under the greatest
 * key.
 */
package nortania;

import java.util.SortedMap;
import java.util.TreeMap;

public final class SortedValues {
    private final SortedMap map = new TreeMap();

    public void put(Comparable key, Object value) {
        if (key == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        // A null value removes the key instead of storing null, so lastValue returns null only
        // when the map is empty.
        if (value != null) {
            this.map.put(key, value);
        } else {
            this.map.remove(key);
        }

    }

    public Object lastValue() {
        return this.map.isEmpty() ? null : this.map.get(this.map.lastKey());
    }
}
