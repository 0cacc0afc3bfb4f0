/*
 * Deep-copies a Storable: the original saves itself into this store, and a fresh instance then
 * loads from it. During the save, owned children are wrapped in nested cloners that share this
 * cloner's identity cache, write tracker and resolver, while referenced children are stored
 * unchanged. cloneRoot fills the cache with a new instance for every owned object, found by name
 * through the resolver, and then loads each new instance from its cloner. References to objects
 * inside the copied tree are thereby redirected to their copies, and all other references keep
 * pointing at the originals. initialize must run once before cloneRoot.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BaseCloner extends AbstractStore {

    /**
     * Returns null for a null original; otherwise behaves like cloneStrict.
     */
    public static Storable cloneWith(final Storable original, final FileNameMapper descriptor) {
        if (descriptor == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (original == null) {
            return null;
        }
        return cloneStrict(original, descriptor);
    }

    public static Storable cloneStrict(final Storable original, final FileNameMapper descriptor) {
        if (original == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (descriptor == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        try {
            // Top-level cloner with empty settings and a fresh cache and tracker; the original's
            // save runs inside initialize, and only after that can cloneRoot find any values.
            final BaseCloner cloner = new BaseCloner(original, descriptor, EMPTY);
            cloner.initialize();
            final Storable result = cloner.cloneRoot();
            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return (Storable)result;
        }
        catch (final ConfigException e) {
            // Checked configuration failures are rethrown as an unchecked Error.
            throw new ClonerError(e);
        }
    }

    /**
     * Original object this cloner copies; its copy is whatever the cache maps it to once
     * restoreReferences has run.
     */
    private final Storable root;
    /**
     * Identity map from originals to copies, shared by this cloner and every nested cloner made
     * through copyObject.
     */
    private final IdentityMap cache;
    private final WriteTracker writeTracker;
    private final FileNameMapper resolver;
    /**
     * Guards initialize against a second run.
     */
    private boolean initialized;

    protected BaseCloner(final Storable original, final FileNameMapper descriptor, final Settings settings) {
        this(
            notNull(original, 0),
            null /* new will be created */, new WriteTracker(),
            notNull(descriptor, 1), notNull(settings, 2)
        );
    }

    protected BaseCloner(
        final Storable original, final IdentityMap internalCache, final WriteTracker tracker,
        final FileNameMapper descriptor, final Settings settings
    ) {
        super(notNull(settings, 4));
        root = notNull(original, 0);
        writeTracker = notNull(tracker, 2);
        resolver = notNull(descriptor, 3);
        // Clears the tracker, which nested cloners share, and seeds it with this cloner's
        // original.
        writeTracker.resetTo(original);
        // allow restoring cache by simply passing old value to new cloner
        cache = internalCache != null ? internalCache : new IdentityMap(new HashMap());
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
    protected Storable readObject(final String key) throws ConfigException {
        // The stored value is a nested cloner, a Storable or null; cloneElement turns it into the
        // copy or the cached counterpart.
        return cloneElement(getValue(key, Object.class));
    }

    @Override
    protected Storable readReference(final String key) throws ConfigException {
        return cloneElement(getValue(key, Object.class));
    }

    @Override
    protected Collection readCollection(
        final String key, final TypeMatcher elementType
    ) throws ConfigException {
        final Collection elements = (Collection)getValue(key, Collection.class);
        if (elements == null) {
            return null;
        }
        final List result = new ArrayList(elements.size());
        // OBJECT and REFERENCE are both ReferenceType, so their elements are resolved through
        // cloneElement. Any other matcher requires every element to match, and the elements are
        // then copied as they are; for example, with INTEGER a stored list of 1 and "x" fails on
        // "x", while null elements pass.
        if (elementType instanceof ReferenceType) {
            for (final Iterator it = elements.iterator(); it.hasNext(); ) {
                final Object next = it.next();
                result.add(cloneElement(next));
            }
        } else {
            for (final Iterator it = elements.iterator(); it.hasNext(); ) {
                final Object next = it.next();
                if (!elementType.matches(next)) {
                    throw new ConfigException("Object '" + next + "' is not compatible to " + elementType.toString());
                }
            }
            result.addAll(elements);
        }
        return result;
    }

    @Override
    public void setCollection(
        final String key, final Collection elements
    ) throws ConfigException {
        // STRING is not OBJECT, so markAll records nothing here; the list is copied so that later
        // changes to the caller's collection do not reach the store.
        writeTracker.markAll(elements, TypeRegistry.STRING);
        final Collection value = elements != null ? new ArrayList(elements) : (Collection)null;
        putValue(key, value);
    }

    @Override
    public void setCollectionChild(
        final String key, final Collection elements
    ) throws ConfigException {
        // Each element must be a Storable. Each one is marked as owned and replaced by a nested
        // cloner, so an element that appears twice raises ConfigException.
        writeTracker.markAll(elements, TypeRegistry.OBJECT);
        if (elements == null) {
            putValue(key, (Collection)null);
            return;
        }
        final Collection container = new ArrayList(elements.size());
        for (final Iterator it = elements.iterator(); it.hasNext(); ) {
            container.add(cloneIfNeeded((Storable)it.next(), TypeRegistry.OBJECT));
        }
        putValue(key, container);
    }

    @Override
    public void setStorable(final String key, final Storable subject) throws ConfigException {
        // An owned child is marked so that a second save of the same object fails, and is then
        // stored as a nested cloner.
        writeTracker.mark(subject, TypeRegistry.OBJECT);
        final Object value = cloneIfNeeded(subject, TypeRegistry.OBJECT);
        putValue(key, value);
    }

    @Override
    public void setStorableChild(final String key, final Storable child) throws ConfigException {
        // REFERENCE is never marked, and cloneIfNeeded returns the child itself, so the original
        // is stored here and mapped through the cache later.
        writeTracker.mark(child, TypeRegistry.REFERENCE);
        final Object value = cloneIfNeeded(child, TypeRegistry.REFERENCE);
        putValue(key, value);
    }

    // allow lookup in subclasses
    protected final FileNameMapper getResolver() {
        final FileNameMapper result = resolver;
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return (FileNameMapper)result;
    }

    protected final Storable getRoot() {
        final Storable result = root;
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return (Storable)result;
    }

    public final Storable cloneRoot() throws ConfigException {
        // clear intermediate data
        cache.clearAll();
        // Must finish before resolveClone, because loading looks up every referenced original in
        // the cache.
        restoreReferences();
        final Storable result = resolveClone();
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return (Storable)result;
    }

    protected final IdentityMap getCache() {
        return cache;
    }

    protected final WriteTracker getWriteTracker() {
        final WriteTracker result = writeTracker;
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return (WriteTracker)result;
    }

    protected final void initialize() throws ConfigException {
        // A second call goes to Assertions.error and, if that returns, changes nothing.
        if (initialized) {
            Assertions.error("Cloner must be initialized only once.");
            return;
        }
        initialized = true;
        // The original writes its state into this store through the set methods, which creates
        // nested cloners for its owned children.
        root.save(this);
    }

    // recursively called method that restores references to linked Storables
    protected Storable resolveClone() throws ConfigException {
        // If no counterpart was cached, or the resolver returned the original itself, the lookup
        // yields the root; cloning then stops with an error instead of loading into the original.
        final Storable result = (Storable)lookupCache(root);
        if (result == root) {
            throw new ConfigException("Internal error.");
        }
        try {
            // The new instance reads its state from this store; any runtime exception it raises is
            // wrapped as ConfigException.
            result.load(this);
        }
        catch (final RuntimeException e) {
            throw new ConfigException(e);
        }
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return (Storable)result;
    }

    protected Storable resolveByName() throws ConfigException {
        // The target instance comes from turning the original into a name and back; subclasses
        // override this to choose the target another way.
        final String nameOnly = getResolver().toName(root);
        return getResolver().fromName(nameOnly);
    }

    // create cloner for nested objects
    protected Object copyObject(final Storable nested) throws ConfigException {
        if (nested == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The nested cloner shares cache, tracker and resolver, so duplicate saves and references
        // are seen across the whole tree.
        final BaseCloner result = new BaseCloner(
            nested,
            cache, writeTracker, resolver, EMPTY
        );
        result.initialize();
        return result;
    }

    private Storable resolveNested(final BaseCloner nested) throws ConfigException {
        return (Storable)nested.resolveClone();
    }

    // lookup in shared cache
    private Object lookupCache(final Object original) {
        final Object cached = cache.getValue(original);
        // Objects with no cached counterpart resolve to themselves, so references that leave the
        // copied tree keep pointing at the originals.
        return cached != null ? (Object)cached : original;
    }

    // map every reachable original to its resolved counterpart
    private void restoreReferences() throws ConfigException {
        // Maps this cloner's original to its new instance, then walks all stored values
        // breadth-first: nested cloners recurse, collections are flattened into the queue, and
        // other values are ignored.
        cache.putValue(root, resolveByName());
        final List elements = new LinkedList();
        elements.addAll(getValues());
        while (elements.size() > 0) {
            final Object obj = elements.remove(0);
            if (obj instanceof BaseCloner) {
                ((BaseCloner)obj).restoreReferences();
            } else if (obj instanceof Collection) {
                elements.addAll((Collection)obj);
            }
        }
    }

    private Storable cloneElement(final Object element) throws ConfigException {
        if (element == null) {
            return null;
        }
        // Owned children are loaded recursively through their own cloner, while plain Storables
        // are references and are only redirected through the cache. Any other stored type, such as
        // a String under a Storable key, raises ConfigException.
        if (element instanceof BaseCloner) {
            return (Storable)resolveNested((BaseCloner)element);
        }
        if (element instanceof Storable) {
            return (Storable)lookupCache(element);
        }
        throw new ConfigException(
            "Invalid element type '" + element.getClass() + "' encountered."
        );
    }

    // return a nested cloner for owned objects, the object itself for references
    private Object cloneIfNeeded(
        final Storable object, final ReferenceType type
    ) throws ConfigException {
        if (object == null) {
            return null;
        }
        // Only OBJECT produces a nested cloner; every other type returns the object itself.
        if (type == TypeRegistry.OBJECT) {
            return copyObject(object);
        }
        return object;
    }

}
