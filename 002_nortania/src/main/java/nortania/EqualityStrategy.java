/*
 * Value-based hash strategy that tests equality with Comparisons.equal and hashes with hashCode,
 * so hash needs a non-null argument.
 */
package nortania;

final class EqualityStrategy implements HashStrategy {

    @Override
    public boolean areEqual(Object o1, Object o2) {
        return Comparisons.equal(o1, o2);
    }

    @Override
    public int hash(Object o) {
        return o.hashCode();
    }
}
