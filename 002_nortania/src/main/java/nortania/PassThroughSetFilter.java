package nortania;

import java.util.Collection;
import java.util.Set;

/**
 * Set filter which simply passes through the given set.
 */
public final class PassThroughSetFilter implements SetFilter
{
  public Set filter(final Collection all, final Set set)
  {
    return set;
  }
}
