/*
 * Settings implementation that forwards every lookup to a wrapped Settings; EMPTY wraps an empty
 * map and is the default settings passed, for example, by the cloners.
 */
package nortania;

import java.util.Collections;
import java.util.Map;

public abstract class MapLookupBase implements Settings {

    public static final Settings EMPTY = wrap(Collections.emptyMap());

    public static Settings wrap(final Map map) {
        return new MapLookup(map);
    }

    private final Settings delegate;

    protected MapLookupBase(final Settings storage) {
        if (storage == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        delegate = storage;
    }

    @Override
    public Object get(final String key) {
        return delegate.get(key);
    }

}
