/*
 * Wraps a collection of saved values with a type matcher, so graph comparison can compare two
 * collections element by element in iteration order, using the same kind rules as single values.
 */
package nortania;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class CollectionValue
{
  private final Collection values;
  private final TypeMatcher kind;

  public CollectionValue(Collection values, TypeMatcher tag)
  {
    this.values = values;
    this.kind = tag;
  }

  public boolean matches(CollectionValue that, List relationPairs, Map nodeNodeMap)
  {
    // The matchers are compared by reference; collections of different kinds never match.
    if (kind != that.kind)
    {
      return false;
    }

    // Equal sizes let iter2 advance in step with iter1 without running past its end.
    if (values.size() != that.values.size())
    {
      return false;
    }

    Iterator iter1 = values.iterator();
    Iterator iter2 = that.values.iterator();
    for (; iter1.hasNext();)
    {
      if (!GraphEquality.compareValues(iter1.next(), iter2.next(), kind, relationPairs, nodeNodeMap))
      {
        return false;
      }
    }

    return true;
  }

  @Override
  public boolean equals(Object object)
  {
    // Comparison must go through matches, which needs the shared relation list and node map; plain
    // equals always throws.
    throw new BugException();
  }
}
