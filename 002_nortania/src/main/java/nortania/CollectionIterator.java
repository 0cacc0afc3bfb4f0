/*
 * Wraps a collection's iterator and exposes it read-only: hasNext and next delegate to it, and
 * remove always throws UnsupportedOperationException.
 */
package nortania;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class CollectionIterator implements Iterator {
    private final Iterator iterator;

    public CollectionIterator(Collection c) {
        super();
        if (c == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        iterator = c.iterator();
    }

    public boolean hasNext() {
        // If c.iterator() returned null, hasNext reports false and next throws
        // NoSuchElementException, so the wrapper behaves like an empty iteration.
        if (iterator != null) {
            if (iterator.hasNext()) {
                return true;
            }
        }

        return false;
    }

    public Object next() {
        if (iterator == null) {
            throw new NoSuchElementException();
        } else {
            return iterator.next();
        }
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
