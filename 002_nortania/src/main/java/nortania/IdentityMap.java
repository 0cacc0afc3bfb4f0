/*
 * Each key is wrapped in a fresh IdentityKey on get and put, so a lookup matches only the same
 * instance, whatever that instance's equals says.
 */
package nortania;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Wrapper around a {@link java.util.Map} that compares keys by {@linkplain IdentityKey identity}.
 */
public class IdentityMap
{
	private final Map delegate;

	public IdentityMap()
	{
		this(new HashMap());
	}

	public IdentityMap( Map delegate)
	{
		this.delegate = delegate;
	}

	public Object getValue( Object key)
	{
		return delegate.get(new IdentityKey(key));
	}

	public void putValue( Object key, Object value)
	{
		delegate.put(new IdentityKey(key), value);
	}

	public void clearAll()
	{
		delegate.clear();
	}

	public Set keySet()
	{
		// keySet builds a new set of referents, so changes to it don't reach the map. Because it
		// is an ordinary HashSet, referents that are equal by equals() appear once.
		final Set keys = delegate.keySet();
		final Set result = new HashSet();

		for (IdentityKey key2 : (Set<IdentityKey>)keys)
		{
			result.add(key2.getReferent());
		}

		return result;
	}
}
