/*
 * Compares objects by natural ordering: it casts both to Comparable and delegates to
 * Comparisons.compareNullsFirst.
 */
package nortania;

import java.util.Comparator;

public final class NaturalComparator implements Comparator {
    public NaturalComparator() {
        super();
    }

    public int compareValues(Comparable v1, Comparable v2) {
        return Comparisons.compareNullsFirst(v1, v2);
    }

    public int compare(Object o1, Object o2) {
        return this.compareValues((Comparable)o1, (Comparable)o2);
    }
}
