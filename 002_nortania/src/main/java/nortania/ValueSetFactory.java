/*
 * Supplies Multimap with empty ArrayValueSet instances, and each call to get returns a new one.
 */
package nortania;

class ValueSetFactory implements Supplier {
    private ValueSetFactory() {
        super();
    }

    @Override
    public ValueSet get() {
        ArrayValueSet set = new ArrayValueSet();
        if (set == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return set;
    }

    /**
     * Takes an AccessMarker only to reach the private constructor and ignores the argument.
     */
    ValueSetFactory(AccessMarker marker) {
        this();
    }
}
