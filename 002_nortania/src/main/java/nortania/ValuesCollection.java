/*
 * Live view of a CustomHashMap's values. Iteration, size, contains and clear all go to the owning
 * map, so clearing the view empties the map.
 */
package nortania;

import java.util.AbstractCollection;
import java.util.Iterator;

class ValuesCollection extends AbstractCollection
{
	final CustomHashMap owner;

	ValuesCollection( CustomHashMap owner) {
		this.owner = owner;
	}

	public Iterator iterator()
	{
		return new MapValueIterator(owner);
	}

	public int size()
	{
		return owner.size;
	}

	public boolean contains( Object value)
	{
		return owner.containsValue(value);
	}

	public void clear()
	{
		owner.clear();
	}
}
