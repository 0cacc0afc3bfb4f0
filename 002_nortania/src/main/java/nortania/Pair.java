/*
 * Keeps two values, either of which may be null, with equality and hash code built from both
 * elements.
 */
package nortania;

/**
 * Two values held together. Immutable.
 */
public final class Pair<A, B> {
    private final A first;
    private final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Pair)) {
            return false;
        }
        final Pair other = (Pair) obj;
        // The instanceof check ignores type arguments, so two pairs holding equal values are equal
        // whatever their declared types.
        return Comparisons.equal(first, other.first) && Comparisons.equal(second, other.second);
    }

    @Override
    public int hashCode() {
        // A null element counts as 0; e.g. a first element hashing to 2 and a second hashing to 5
        // give 31 * 2 + 5 = 67.
        return 31 * (first == null ? 0 : first.hashCode()) + (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
