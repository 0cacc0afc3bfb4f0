package nortania;

public interface Equivalence {

    /**
     * Returns whether the specified objects are equivalent.
     */
    public boolean areEqual(Object o1, Object o2);
}
