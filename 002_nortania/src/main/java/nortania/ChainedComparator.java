/*
 * Combines two or more comparators into one that consults them in the order given and returns the
 * first non-zero result, so each later comparator only breaks ties left by the earlier ones.
 */
package nortania;

import java.util.Comparator;

public final class ChainedComparator implements Comparator {
    private final Comparator[] comparators;

    public ChainedComparator(Comparator comparator1, Comparator comparator2, Comparator... rest) {
        super();
        if (comparator1 == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        if (comparator2 == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        // The two required comparators take the first slots, and any extra ones follow in their
        // given order.
        this.comparators = new Comparator[2 + rest.length];
        this.comparators[0] = comparator1;
        this.comparators[1] = comparator2;
        System.arraycopy(rest, 0, this.comparators, 2, rest.length);
    }

    public int compare(Object o1, Object o2) {
        Comparator[] comparators = this.comparators;
        int length = comparators.length;

        for(int i = 0; i < length; ++i) {
            Comparator comparator = comparators[i];
            int compared = comparator.compare(o1, o2);
            if (compared != 0) {
                return compared;
            }
        }

        // Reached only when every comparator returned 0. For example, if the first returns 0 and
        // the second returns 5, compare returns 5 and never calls a third.
        return 0;
    }
}
