/*
 * Wraps an object so hashing and equality use its identity. The identity hash is taken once at
 * construction, and equals compares referents with ==, but only against another IdentityKey.
 */
package nortania;

final class IdentityKey
{
	private final Object referent;	private final int identityHash;

	IdentityKey( Object referent) {
		this.referent = referent;
		this.identityHash = System.identityHashCode(referent);
	}

	final Object getReferent()
	{
		return referent;
	}

	public int hashCode()
	{
		return identityHash;
	}

	public boolean equals( Object other)
	{
		if ((other == null) || (other.getClass() != getClass()))
		{
			return false;
		}

		return referent == ((IdentityKey)other).referent;
	}
}
