/*
 * Supplies the list of children of a given object; SortedListProvider copies and sorts that list.
 */
package nortania;

import java.util.List;

public interface ChildSource
{
  List childrenOf(Object obj);
}
