/*
 * Walks a NodeList's backing list from the end to the start: hasNext asks hasPrevious and next
 * returns previous, so the given ListIterator must start at the end of the list. Removal is not
 * supported.
 */
package nortania;

import java.util.Iterator;
import java.util.ListIterator;

class ReverseNodeIterator
implements Iterator {
    final ListIterator iterator;
    final NodeList list;

    ReverseNodeIterator(NodeList list, ListIterator iterator) {
        this.list = list;
        this.iterator = iterator;
    }

    @Override
    public boolean hasNext() {
        return this.iterator.hasPrevious();
    }

    public ChangeNode previousNode() {
        return (ChangeNode) this.iterator.previous();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        return this.previousNode();
    }
}
