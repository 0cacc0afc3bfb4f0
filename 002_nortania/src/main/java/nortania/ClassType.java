/*
 * Type matcher that accepts null, or a value whose runtime class is exactly the given class, so
 * subclasses do not match; it registers itself by name when constructed.
 */
package nortania;

final class ClassType implements TypeMatcher {
    private final Class type;
    private final String name;

    ClassType(String name, Class type) {
        this.name = name;
        this.type = type;
        TypeRegistry.typesByName.put(name, this);
    }

    @Override
    public boolean matches(Object object) {
        return object == null || object.getClass() == type;
    }

    @Override
    public String toString() {
        return name;
    }
}
