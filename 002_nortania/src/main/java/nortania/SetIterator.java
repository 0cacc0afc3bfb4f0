/*
 * Iterator over a NullSafeHashSet that returns each entry's stored value, which add sets to the
 * element itself.
 */
package nortania;

class SetIterator extends HashIterator
{
	final NullSafeHashSet owner2;

	SetIterator( NullSafeHashSet owner) {
		super(owner);
		this.owner2 = owner;
	}

	public Object next()
	{
		return nextEntry().getValue();
	}

}
