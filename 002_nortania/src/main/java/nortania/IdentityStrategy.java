/*
 * Reference-based hash strategy that uses == for equality and System.identityHashCode for hashing,
 * ignoring any equals or hashCode overrides.
 */
package nortania;

final class IdentityStrategy implements HashStrategy {

    @Override
    public boolean areEqual(Object o1, Object o2) {
        return o1 == o2;
    }

    @Override
    public int hash(Object o) {
        return System.identityHashCode(o);
    }
}
