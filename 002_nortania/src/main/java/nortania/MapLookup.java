package nortania;

import java.util.Map;

// Wraps a java.util.Map to implement the Settings interface
final class MapLookup implements Settings {

    final Map map;

    MapLookup(final Map m) {
        map = m;
    }

    @Override
    public Object get(final String name) {
        return map.get(name);
    }

}
