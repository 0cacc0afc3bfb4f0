/*
 * Chained hash set that accepts null by swapping it for a private sentinel and compares elements
 * through a pluggable HashStrategy. Elements sit in a power-of-two bucket array, and each chain
 * entry keeps the spread hash, the masked key and the element as its value. Adding past the
 * threshold doubles the table. Every structural change increments modCount; SetIterator checks
 * that count to fail fast and updates it after its own removals through removeFrom.
 */
package nortania;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class NullSafeHashSet implements Set
{
	/**
	 * Stored in place of null elements; unmaskNull turns it back into null.
	 */
	private static final Object NULL_KEY = new Object();

	private final float loadFactor;

	/**
	 * The buckets length is always a power of two, so indexFor can use a bit mask instead of a
	 * division.
	 */
	private final HashStrategy hashStrategy;	HashEntry[]	buckets;	int size;	private int	threshold;	volatile int modCount;

	public NullSafeHashSet()
	{
		this(HashStrategy.EQUALITY, 16, 0.75f);
	}

	public NullSafeHashSet(HashStrategy hashStrategy)
	{
		this(hashStrategy, 16, 0.75f);
	}

	public NullSafeHashSet(HashStrategy hashStrategy, int initialCapacity, float loadFactor)
	{
		if (hashStrategy == null)
		{
			throw new IllegalArgumentException();
		}

		this.hashStrategy = hashStrategy;

		// The bounded capacity is rounded up to the next power of two. For example, 20 becomes 32,
		// which gives a threshold of 24 at load factor 0.75.
		int c = RangeUtils.clamp(1, initialCapacity, 1 << 30);

		int capacity = 1;

		while (capacity < c)
		{
			capacity <<= 1;
		}

		this.loadFactor = loadFactor;
		this.threshold = (int) (capacity * loadFactor);
		this.buckets = new HashEntry[capacity];
	}

	public boolean add( Object element)
	{
		final Object maskedKey = maskNull(element);
		final int hash = hash(maskedKey);
		final int index = indexFor(hash, buckets.length);

		// An equal element already present keeps its entry and only its stored value is replaced.
		// In that case modCount and size stay unchanged, and the result is true only if the
		// previous value was null.
		for (HashEntry entry = buckets[index]; entry != null; entry = entry.next)
		{
			if ((entry.hash == hash) && keysEqual(maskedKey, entry.maskedKey))
			{
				final Object old = entry.value;

				entry.value = element;

				return (old == null);
			}
		}

		modCount++;

		// New entries are inserted at the head of the chain.
		buckets[index] = new HashEntry(hash, maskedKey, element, buckets[index]);
		size++;

		if (size > threshold)
		{
			resize(2 * buckets.length);
		}

		return true;
	}

	public boolean addAll( Collection collection)
	{
		boolean changed = false;

		for (Object element : collection)
		{
			if (add(element))
			{
				changed = true;
			}
		}

		return changed;
	}

	public boolean remove( Object element)
	{
		final HashEntry entry = removeEntry(element);

		return entry != null;
	}

	public boolean removeAll( Collection collection)
	{
		boolean changed = false;

		// The loop runs over whichever side is smaller. With 10 elements here and 3 in the
		// collection, the 3 are removed directly instead of testing all 10.
		if (size() > collection.size())
		{
			for (Object object : collection)
			{
				changed |= remove(object);
			}
		}
		else
		{
			for (Iterator it = iterator(); it.hasNext(); )
			{
				if (collection.contains(it.next()))
				{
					it.remove();

					changed = true;
				}
			}
		}

		return changed;
	}

	public boolean retainAll( Collection collection)
	{
		boolean changed = false;

		for (Iterator it = iterator(); it.hasNext(); )
		{
			if (!collection.contains(it.next()))
			{
				it.remove();

				changed = true;
			}
		}

		return changed;
	}

	public void clear()
	{
		modCount++;

		for (int idx = 0; idx < buckets.length; idx++)
		{
			buckets[idx] = null;
		}

		size = 0;
	}

	public Iterator iterator()
	{
		return new SetIterator(this);
	}

	public int size()
	{
		return size;
	}

	public boolean isEmpty()
	{
		return size == 0;
	}

	public boolean contains( Object element)
	{
		final HashEntry entry = findEntry(element);

		return entry != null;
	}

	public boolean containsAll( Collection collection)
	{
		for (Object object : collection)
		{
			if (!contains(object))
			{
				return false;
			}
		}

		return true;
	}

	public Object[] toArray()
	{
		final Object[] toArray = new Object[size()];

		int i = 0;

		for (Iterator it = iterator(); it.hasNext(); i++)
		{
			toArray[i] = it.next();
		}

		return toArray;
	}

	public Object[] toArray( Object[] toArray)
	{
		final int size = size();

		if (toArray.length < size)
		{
			// A same-typed array is allocated when the given one is too short. A longer array gets
			// null right after the last element.
			toArray = (Object[]) (Object[])Array.newInstance(	toArray.getClass().getComponentType(), size);
		}

		int i = 0;

		for (Iterator it = iterator(); it.hasNext(); i++)
		{
			toArray[i] = it.next();
		}

		if (toArray.length > size)
		{
			toArray[size] = null;
		}

		return toArray;
	}

	public String toString()
	{
		final StringBuffer buf = new StringBuffer();

		buf.append("[");

		boolean hasNext = false;

		for (Iterator it = iterator(); it.hasNext(); )
		{
			final Object next = it.next();

			if (hasNext)
			{
				buf.append(", ");
			}

			hasNext = true;

			// A set that contains itself is printed as a placeholder, which avoids endless
			// recursion.
			buf.append(next == this ? "(this Collection)" : String.valueOf(next));
		}

		buf.append("]");

		return buf.toString();
	}

	private void resize(int newSize)
	{

		// At the maximum capacity the table stops growing, and the threshold is lifted so add
		// never tries to resize again.
		if (buckets.length == (1 << 30))
		{
			threshold = Integer.MAX_VALUE;
			return;
		}

		HashEntry[] newTable = new HashEntry[newSize];
		transfer(buckets, newTable);
		buckets = newTable;
		threshold = (int) (newSize * loadFactor);
	}

	private static void transfer( HashEntry[] src, HashEntry[] newTable)
	{
		int newCapacity = newTable.length;

		for (int j = 0; j < src.length; j++)
		{
			HashEntry entry = src[j];

			if (entry != null)
			{
				// Each old bucket is cleared as it is moved. Entries are relinked one by one, so a
				// chain comes out reversed in its new bucket.
				src[j] = null;

				do
				{
					final HashEntry next = entry.next;
					final int index = indexFor(entry.hash, newCapacity);
					entry.next = newTable[index];
					newTable[index] = entry;

					entry = next;
				}
				while (entry != null);
			}
		}
	}

	private HashEntry removeEntry( Object key)
	{
		final Object maskedKey = maskNull(key);
		final int hash = hash(maskedKey);
		final int index = indexFor(hash, buckets.length);
		HashEntry prev = buckets[index], entry;

		// prev equals entry only on the first node, which decides whether to unlink from the
		// bucket head or from the predecessor. The method returns null when the loop runs off the
		// end of the chain.
		for (entry = prev; entry != null; prev = entry, entry = entry.next)
		{
			final HashEntry next = entry.next;

			if ((entry.hash == hash) && keysEqual(maskedKey, entry.maskedKey))
			{
				modCount++;
				size--;

				if (prev == entry)
				{
					buckets[index] = next;
				}
				else
				{
					prev.next = next;
				}

				return entry;
			}
		}

		return entry;
	}

	// Lets the iterators remove entries while removeEntry stays private.
	static HashEntry removeFrom( NullSafeHashSet set, Object key)
	{
		return set.removeEntry(key);
	}

	private HashEntry findEntry( Object key)
	{
		final Object maskedKey = maskNull(key);
		final int hash = hash(maskedKey);
		final int index = indexFor(hash, buckets.length);

		for (HashEntry entry = buckets[index]; entry != null; entry = entry.next)
		{
			if ((entry.hash == hash) && keysEqual(maskedKey, entry.maskedKey))
			{
				return entry;
			}
		}

		return null;
	}

	private boolean keysEqual( Object firstKey, Object secondKey)
	{
		return hashStrategy.areEqual(firstKey, secondKey);
	}

	private static Object maskNull( Object key)
	{
		return (key != null) ? key : NULL_KEY;
	}

	static Object unmaskNull( Object key)
	{
		return (key != NULL_KEY) ? key : null;
	}

	private static int hash( Object key)
	{
		int h = key.hashCode();

		// Mixes the hashCode bits so the low bits that indexFor uses also depend on the high bits.
		h += ~(h << 9);
		h ^= (h >>> 14);
		h += (h << 4);
		h ^= (h >>> 10);

		return h;
	}

	private static int indexFor( int hash, int length)
	{
		// For example, hash 37 with 16 buckets gives 37 & 15 = 5.
		return hash & (length - 1);
	}



}
