/*
 * Registers itself in the registry's name table when constructed; instances are told apart only by
 * identity, because matches accepts every value, null included.
 */
package nortania;

// matches everything => type is not checked
final class AnyType implements ReferenceType {
    private final String name;

    AnyType(String name) {
        this.name = name;
        TypeRegistry.typesByName.put(name, this);
    }

    @Override
    public boolean matches(Object value) {
        return true;
    }

    @Override
    public String toString() {
        return name;
    }
}
