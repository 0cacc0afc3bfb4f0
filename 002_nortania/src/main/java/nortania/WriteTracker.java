/*
 * Records which Storables have been saved as owned objects during one cloning run, and fails when
 * one is saved twice. Only the OBJECT type is tracked; references pass without being recorded.
 */
package nortania;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class WriteTracker {

    // log references that have been saved
    private final Set written = new HashSet();

    /**
     * Starts a new run with only the given root counted, so writing the root again as an owned
     * child fails.
     */
    public void resetTo(final Storable object) {
        written.clear();
        written.add(object);
    }

    public void markAll(
        final Collection objects, final TypeMatcher matcher
    ) throws ConfigException {
        if (objects == null) {
            return;
        }
        if ((matcher instanceof ReferenceType) && (matcher == TypeRegistry.OBJECT)) {
            for (final Iterator it = objects.iterator(); it.hasNext(); ) {
                markWritten((Storable)it.next());
            }
        }
    }

    public void mark(final Storable object, final ReferenceType type) throws ConfigException {
        if (object == null) {
            return;
        }
        if (type != TypeRegistry.OBJECT) {
            return;
        }
        markWritten(object);
    }

    // throw exception if object is written twice
    private void markWritten(Storable object) throws ConfigException {
        // Membership uses equals and hashCode, so two distinct objects that are equal count as the
        // same object.
        if (written.contains(object)) {
            throw new ConfigException("Object '" + object + "' has been written twice.");
        }
        written.add(object);
    }

}
