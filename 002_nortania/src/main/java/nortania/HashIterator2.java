package nortania;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Hash based Iterator.
 * <p/>
 * <p>This iterator is <b>ONLY</b> used for the {@link CustomHashMap} class
 * and has only package visibility.</p>
 * <p/>
 * <p>This iterator is valid only if the underlying Map has
 * <b>NO</b> structural modifications other than through this iterator
 * (value changes are allowed).
 * The iterator provides no way to recover from such a change and will throw an
 * unchecked {@link java.util.ConcurrentModificationException}.</p>
 */
abstract class HashIterator2 implements Iterator {

    /**
     * HashEntry2 pointing to the next HashEntry2 in a (possibly empty)
     * HashEntry2 bucket.
     */
    private HashEntry2 nextEntry;

    /**
     * HashEntry2 pointing to the last returned HashEntry2.
     */
    private HashEntry2 lastReturned;

    /**
     * Array index into the HashMap table for {@link #nextEntry}.
     */
    private int index;

    /**
     * The number of modifications of the {@link CustomHashMap} this iterator
     * expects; used to detect if the Map changed since the creation
     * of this <code>Iterator</code>.
     * @see CustomHashMap#modCount
     */
    private int expectedModCount;

    /**
     * The map this iterator is retrieving values from.
     */
    final CustomHashMap map;

    /**
     * Initialize this iterator.
     * @param target the Map this iterator is operating on.
     */
	HashIterator2(CustomHashMap target) {
        map=target;
		expectedModCount=target.modCount;

		HashEntry2[] tmpTable = target.table;
		int index = tmpTable.length;
		HashEntry2 next = null;

		if (target.size != 0)
			while (index > 0)
				if ((next = tmpTable[--index]) != null)
					break; 
		nextEntry=next;
		this.index=index;
	}

    /**
     * @see Iterator#hasNext()
     */
    @Override
    public boolean hasNext() {
		return nextEntry != null;
	}

    protected HashEntry2 advance() {
		if (map.modCount != expectedModCount)
			throw new ConcurrentModificationException();
		HashEntry2 e = nextEntry;
		if (e == null)
			throw new NoSuchElementException();

		HashEntry2 n = e.next;
		HashEntry2[] t = map.table;
		int i = index;
		while (n == null && i > 0)
			n = t[--i];
		index = i;
		nextEntry = n;

		lastReturned = e;
        return e;
	}

    /**
     * @see Iterator#remove()
     */
    @Override
    public void remove() {
		if (lastReturned == null)
			throw new IllegalStateException();
		if (map.modCount != expectedModCount)
			throw new ConcurrentModificationException();
		Object k = lastReturned.key;
        lastReturned = null;
        map.removeEntry(k);
		expectedModCount = map.modCount;
	}
}
