/*
 * Chain node of NullSafeHashSet. It holds the spread hash, the key with null masked to a sentinel,
 * the stored value and the next node in the same bucket. getKey reverses the masking.
 */
package nortania;

class HashEntry
{
	final int hash;

	final Object			maskedKey;	Object					value;	HashEntry				next;
	HashEntry(int hash,  Object maskedKey,  Object value,  HashEntry next) {
		this.hash = hash;
		this.maskedKey = maskedKey;
		this.value = value;
		this.next = next;
	}

	public Object getKey()
	{
		return NullSafeHashSet.unmaskNull(maskedKey);
	}

	public Object getValue()
	{
		return value;
	}

	public String toString()
	{
		return getKey() + "=" + getValue();
	}
}
