/*
 * A Comparator that can also return the children of an object in sorted order.
 */
package nortania;

import java.util.Comparator;
import java.util.List;

public interface ChildSorter extends Comparator
{
  List sortedChildren(Object obj);
}
