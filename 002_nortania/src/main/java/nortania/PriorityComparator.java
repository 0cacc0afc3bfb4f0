/*
 * Orders busy-cursor entries by descending priority, so the highest priority sorts first.
 */
package nortania;

import java.util.Comparator;

class PriorityComparator implements Comparator {

    final BusyCursors owner;

    PriorityComparator(BusyCursors _owner) {
        owner = _owner;
    }

    public int compareEntries(CursorEntry o1, CursorEntry o2) {
        // Negating the result reverses ascending order; priorities 5 and 2 compare as negative,
        // putting 5 first.
        return -Comparisons.compareInts(o1.priority, o2.priority);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareEntries((CursorEntry)o1, (CursorEntry)o2);
    }
}
