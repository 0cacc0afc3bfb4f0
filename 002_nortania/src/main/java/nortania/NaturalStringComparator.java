/*
 * A Comparator for String items that uses case-insensitive natural order; a non-String argument
 * fails the cast.
 */
package nortania;

import java.util.Comparator;

final class NaturalStringComparator implements Comparator {
  public int compareStrings(String s1, String s2) {
    return Comparisons.compareNaturalIgnoreCase(s1, s2);
  }

  @Override
  public int compare(Object o1, Object o2) {
    String s1 = (String)o1;
    String s2 = (String)o2;
    return compareStrings(s1, s2);
  }
}
