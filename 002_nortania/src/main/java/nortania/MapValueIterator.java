/*
 * Iterates a CustomHashMap's values by taking the value of each entry that advance returns.
 */
package nortania;

class MapValueIterator extends HashIterator2
{
	final CustomHashMap owner;

	MapValueIterator( CustomHashMap owner) {
		super(owner);
		this.owner = owner;
	}

	public Object next()
	{
		return advance().value;
	}
}
