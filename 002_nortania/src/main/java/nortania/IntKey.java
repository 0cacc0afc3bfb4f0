/*
 * Wraps an int as a key with value-based equality and a hash code equal to the value itself, and
 * delegates ordering to Comparisons.compareInts.
 */
package nortania;

public class IntKey implements Comparable {
    private final int value;

    public IntKey(int value) {
        super();
        this.value = value;
    }

    public int compareValue(IntKey o) {
        return Comparisons.compareInts(value, o.value);
    }

    public int hashCode() {
        return value;
    }

    public boolean equals(Object obj) {
        if (obj != null && obj instanceof IntKey) {
            return value == ((IntKey) obj).value;
        } else {
            return false;
        }
    }

    public int compareTo(Object o) {
        // The unchecked cast means comparing with anything that is not an IntKey throws
        // ClassCastException.
        return compareValue((IntKey) o);
    }
}
