/*
 * Copies a Storable graph once with a ContextCloner and can later copy the edited result back onto
 * the originals. While cloning, getResult fills the identity map with copy-to-original pairs.
 * mapObject uses that map to find the original of a copy, and writeBack passes it to a
 * ReplayCloner so that the copy's state loads into those originals instead of into new instances.
 * A ConfigException from either step goes to Assertions and is rethrown as ClonerError.
 */
package nortania;

import java.util.HashMap;

// supports invocation of "getResult" multiple times - in this case, result is only calculated first time
public final class ObjectCloner {

    // result container
    private final IdentityMap cache;
    // the root object passed by the client
    private final Storable root;
    // the descriptor
    private final FileNameMapper resolver;
    // secondary resolver used only for writeback cloner
    private final FileNameMapper secondaryResolver;
    // settings
    private final Settings options;
    // computed result
    private Storable cachedResult;

    public ObjectCloner(final Storable original, final FileNameMapper descriptor) {
        // Uses the same resolver in both directions, with empty settings.
        this(notNull(original, 0), notNull(descriptor, 1), descriptor, MapLookupBase.EMPTY);
    }

    /**
     * A Registry serves as the resolver, as the secondary resolver for writeBack, and as the
     * settings.
     */
    public ObjectCloner(final Storable original, final Registry descriptor) {
        this(notNull(original, 0), notNull(descriptor, 1), descriptor, descriptor);
    }

    public ObjectCloner(final Storable original, final FileNameMapper descriptor, final FileNameMapper secondaryDescriptor, final Settings settings) {
        if (original == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (descriptor == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (secondaryDescriptor == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (settings == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        cache = new IdentityMap(new HashMap());
        root = original;
        resolver = descriptor;
        secondaryResolver = secondaryDescriptor;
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

    public Storable getResult() {
        if (cachedResult == null) {
            // collect result from objects
            cache.clearAll();
            try {
                cachedResult = new ContextCloner(root, cache, resolver, options).cloneRoot();
            } catch (final ConfigException e) {
                Assertions.error(e);
                // throwError always throws, so cachedResult stays null and the next call tries
                // again.
                ClonerError.throwError(e.getMessage());
            }
        }
        final Storable result = cachedResult;
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return (Storable)result;
    }

    public Storable mapObject(final Storable object) {
        // Given a copy produced by getResult, returns the original recorded for it.
        return (Storable)cache.getValue(object);
    }

    public void writeBack() {
        if (cachedResult == null) {
            // nothing to write back before getResult has produced a result
            return;
        }
        try {
            // The copy is the root here; ReplayCloner resolves the copy and its owned children to
            // their recorded originals, so loading overwrites the state of the originals.
            new ReplayCloner(cachedResult, secondaryResolver, options, cache).cloneRoot();
        } catch (final ConfigException e) {
            Assertions.error(e);
            ClonerError.throwError(e.getMessage());
        }
    }

}
