/*
 * Orders objects by whether the subclass's matches accepts them, delegating the boolean comparison
 * to Comparisons.compareBooleans.
 */
package nortania;

import java.util.Comparator;

public abstract class PredicateComparator implements Comparator {
    protected abstract boolean matches(Object o);

    public final int compare(Object o1, Object o2) {
        return Comparisons.compareBooleans(this.matches(o1), this.matches(o2));
    }
}
