/*
 * Writer that walks a Storable graph and collects the objects whose write fails because they refer
 * back to the root object without owning it. writeElement raises RetryException when it meets the
 * root with any type other than OBJECT. Each write method catches that exception and either
 * rethrows it or records its own storable, and getSkipped returns what was recorded.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

class FailureCollector extends AbstractObjectWriter {

    private final List skipped = new ArrayList();

    private final Storable rootObject;

    FailureCollector(Storable object) {
        super(EMPTY);
        rootObject = object;
    }

    @Override
    protected void writeElement(Storable storable, ReferenceType type) throws RetryException {
        if (storable == rootObject && type != TypeRegistry.OBJECT) {
            throw new RetryException();
        }
    }

    @Override
    public void writeNamed(String key, Storable storable, ReferenceType type) throws ConfigException {
        try {
            super.writeNamed(key, storable, type);
        }
        catch (RetryException e) {
            // hasRetriesLeft returns true on its first call and false on its second. So when the
            // same exception passes through two handlers, the inner one rethrows it and the outer
            // one records its own storable.
            if (e.hasRetriesLeft()) {
                throw e;
            }
            else {
                skipped.add(storable);
            }
        }
    }

    @Override
    public void setStorable(String key, Storable object) throws ConfigException {
        try {
            super.writeNamed(key, object, TypeRegistry.OBJECT);
        }
        catch (RetryException e) {
            if (e.hasRetriesLeft()) {
                throw e;
            }
            else {
                skipped.add(object);
            }
        }
    }

    @Override
    public void setStorableChild(String key, Storable child) throws ConfigException {
        try {
            super.writeNamed(key, child, TypeRegistry.REFERENCE);
        }
        catch (RetryException e) {
            if (e.hasRetriesLeft()) {
                throw e;
            }
            else {
                skipped.add(child);
            }
        }
    }

    /**
     * Returns a new array in the order the objects were recorded; an object recorded twice appears
     * twice.
     */
    public Storable[] getSkipped() {
        Storable[] result = new Storable[skipped.size()];
        skipped.toArray(result);
        return result;
    }

}
