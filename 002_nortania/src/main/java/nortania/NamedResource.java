package nortania;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Base of a type-safe enumeration whose constants are identified by a name
 * (e.g. the name stored in the settings).
 */
public abstract class NamedResource {
    @NotNull
    private final String name;

    protected NamedResource(@NotNull String name) {
        this.name = name;
    }

    @NotNull
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * The constants of the given class: its public static final fields of its own type,
     * in declaration order.
     */
    @NotNull
    public static List valuesOf(@NotNull Class type) {
        final List result = new ArrayList();
        for (Field field : type.getDeclaredFields()) {
            final int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers) && Modifier.isPublic(modifiers)
                && type.isAssignableFrom(field.getType())) {
                try {
                    result.add(field.get(null));
                }
                catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return result;
    }
}
