/*
 * Cloner that records each copy as a key, with its original as the value, in a map the caller
 * supplies, once that copy has loaded. Nested cloners are also ContextCloners with the same map
 * and settings, so resolveNested reaches this override for every owned object in the tree.
 */
package nortania;

// registers every clone together with its original in the shared map
public final class ContextCloner extends BaseCloner {

    /**
     * Caller-owned map from each finished copy to its original; the base cache maps the other way,
     * from originals to copies.
     */
    private final IdentityMap cache2;
    private final Settings options;

    public ContextCloner(
        final Storable root, final IdentityMap map, final FileNameMapper resolver,
        final Settings settings
    ) throws ConfigException {
        super(notNull(root, 0), notNull(resolver, 2), notNull(settings, 3));
        cache2 = notNull(map, 1);
        options = settings;
        // cache2 and options must be assigned before this call, because the save it triggers calls
        // copyObject, which reads both.
        initialize();
    }

    private ContextCloner(
        final Storable root, final IdentityMap cache, final WriteTracker tracker,
        final FileNameMapper resolver, final IdentityMap cache2, final Settings settings
    ) {
        super(notNull(root, 0), cache, notNull(tracker, 2), notNull(resolver, 3), notNull(settings, 5));
        this.cache2 = notNull(cache2, 4);
        options = settings;
    }

    private static <T> T notNull(final T o, final int index) {
        if (o == null) {
            throw new IllegalArgumentException(
                String.format("Argument %s for @NotNull parameter must not be null", index)
            );
        }
        return o;
    }

    @Override
    protected Object copyObject(final Storable nested) throws ConfigException {
        if (nested == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final ContextCloner result = new ContextCloner(
            nested, getCache(), getWriteTracker(), getResolver(),
            cache2, options
        );
        result.initialize();
        return result;
    }

    @Override
    protected Storable resolveClone() throws ConfigException {
        final Storable result = super.resolveClone();
        // Recorded only after loading, so the map gains only copies whose load succeeded.
        cache2.putValue(result, getRoot());
         if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return (Storable)result;
    }

}
