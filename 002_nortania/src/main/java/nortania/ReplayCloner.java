/*
 * Cloner that takes its targets from a given copy-to-original map where it can. resolveByName
 * returns the mapped object for the root of this cloner and of each nested one, and falls back to
 * the resolver's name lookup only for objects the map lacks. Loading then writes the cloned state
 * into those existing objects, and nested cloners are ReplayCloners that share the map.
 */
package nortania;

public final class ReplayCloner extends BaseCloner {

    private final IdentityMap cache3;
    private final Settings options;

    public ReplayCloner(
        final Storable root,
        final FileNameMapper resolver, final Settings settings,
        final IdentityMap references
    ) throws ConfigException {
        super(notNull(root, 0), notNull(resolver, 1), notNull(settings, 2));
        cache3 = references; // !!! may be null
        options = settings;
        // cache3 and options are assigned first because the save triggered here calls copyObject,
        // which passes both on.
        initialize();
    }

    private ReplayCloner(
        final Storable root, final IdentityMap cache, final WriteTracker tracker,
        final FileNameMapper resolver, final Settings settings, final IdentityMap references
    ) {
        super(notNull(root, 0), cache, notNull(tracker, 2), notNull(resolver, 3), notNull(settings, 4));
        cache3 = notNull(references, 5);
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
        final ReplayCloner result = new ReplayCloner(
            nested, getCache(), getWriteTracker(), getResolver(),
            options, cache3
        );
        result.initialize();
        return result;
    }

    @Override
    protected Storable resolveByName() throws ConfigException {
        final Storable cached = (Storable)cache3.getValue(getRoot());
        return cached != null ? cached : super.resolveByName();
    }

}
