/*
 * Holds the shared type matchers and finds them by name. Each constant's constructor registers it
 * in typesByName while the class initializes, so typesByName must stay declared above the
 * constants; otherwise it would still be null when they register.
 */
package nortania;

import java.util.HashMap;
import java.util.Map;

public class TypeRegistry {

    static final Map typesByName = new HashMap();

    public static final TypeMatcher BOOLEAN   = new ClassType("Boolean",   Boolean.class);
    public static final TypeMatcher BYTE      = new ClassType("Byte",      Byte.class);
    public static final TypeMatcher CHARACTER = new ClassType("Character", Character.class);
    public static final TypeMatcher DOUBLE    = new ClassType("Double",    Double.class);
    public static final TypeMatcher FLOAT     = new ClassType("Float",     Float.class);
    public static final TypeMatcher INTEGER   = new ClassType("Integer",   Integer.class);
    public static final TypeMatcher LONG      = new ClassType("Long",      Long.class);
    public static final TypeMatcher SHORT     = new ClassType("Short",     Short.class);
    public static final TypeMatcher STRING    = new ClassType("String",    String.class);
    public static final ReferenceType OBJECT    = new AnyType("Object");
    public static final ReferenceType REFERENCE = new AnyType("Reference");

    /**
     * Returns null for a name that was never registered; lookups are case-sensitive, so "Integer"
     * finds INTEGER but "integer" finds nothing.
     */
    public static TypeMatcher findType(final String typeName) {
        return (TypeMatcher)typesByName.get(typeName);
    }

}
