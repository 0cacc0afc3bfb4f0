/*
 * Orders objects by the names a NameExtractor gives them. compareNames delegates to
 * Comparisons.compareNaturalIgnoreCase and is reused by SortedListProvider.
 */
package nortania;

import java.util.Comparator;

public final class NameComparator implements Comparator
{
  private NameExtractor keyExtractor;

  public static int compareNames(String name1, String name2)
  {
    return Comparisons.compareNaturalIgnoreCase(name1, name2);
  }

  public int compare(Object obj1, Object obj2)
  {
    String key1 = keyExtractor.nameOf(obj1);
    String key2 = keyExtractor.nameOf(obj2);
    return compareNames(key1, key2);
  }
}
