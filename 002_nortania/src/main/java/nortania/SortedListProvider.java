/*
 * ChildSorter that gets children from a ChildSource and orders them by extracted name, using the
 * same comparison as NameComparator.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SortedListProvider implements ChildSorter
{
  private final NameExtractor keyExtractor;
  private final ChildSource source;

  public SortedListProvider(NameExtractor keyExtractor, ChildSource source)
  {
    this.keyExtractor = keyExtractor;
    this.source = source;
  }

  public List sortedChildren(Object parent)
  {
    // The source list is copied before sorting, so the list from ChildSource is not reordered and
    // each call returns a fresh list.
    final List children = new ArrayList(source.childrenOf(parent));
    Collections.sort(children, this);
    return children;
  }

  public int compare(Object obj1, Object obj2)
  {
    String key1 = keyExtractor.nameOf(obj1);
    String key2 = keyExtractor.nameOf(obj2);
    return NameComparator.compareNames(key1, key2);
  }
}
