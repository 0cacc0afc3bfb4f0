/*
 * Walks a NullSafeHashSet's bucket chains from the highest bucket index down. It fails fast when
 * the set's modCount changes outside this iterator. Subclasses turn the entries returned by
 * nextEntry into their element type.
 */
package nortania;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

abstract class HashIterator implements Iterator
{
	private HashEntry nextEntry;

	private int expectedModCount;

	private int index;

	private HashEntry lastReturned;	final NullSafeHashSet owner;

	HashIterator( NullSafeHashSet owner) {
		this.owner = owner;
		this.expectedModCount = owner.modCount;

		int idx = owner.buckets.length;
		HashEntry entry = null;

		// With an empty set the scan is skipped, so nextEntry starts as null and hasNext is false
		// at once.
		if (owner.size != 0)
		{
			while (idx-- > 0)
			{
				entry = owner.buckets[idx];

				if (entry != null)
				{
					break;
				}
			}
		}

		this.nextEntry = entry;
		this.index = idx;
	}

	public boolean hasNext()
	{
		return nextEntry != null;
	}

	protected HashEntry nextEntry()
	{
		if (owner.modCount != expectedModCount)
		{
			throw new ConcurrentModificationException();
		}

		HashEntry entry = nextEntry;

		if (entry == null)
		{
			throw new NoSuchElementException();
		}

		HashEntry next = entry.next;
		int idx = index;

		// Once a chain ends, the loop steps down to the next non-empty bucket; reaching index 0
		// ends the walk.
		while ((next == null) && (idx > 0))
		{
			next = owner.buckets[--idx];
		}

		index = idx;
		nextEntry = next;
		lastReturned = entry;

		return entry;
	}

	public void remove()
	{
		if (lastReturned == null)
		{
			throw new IllegalStateException();
		}

		if (owner.modCount != expectedModCount)
		{
			throw new ConcurrentModificationException();
		}

		final Object key = lastReturned.maskedKey;
		lastReturned = null;

		NullSafeHashSet.removeFrom(owner, key);

		// Resyncing after its own removal keeps the next call from tripping the modification
		// check.
		expectedModCount = owner.modCount;
	}
}
