/*
 * Orders objects by a string key taken from keyOf. A null key sorts after a non-null key, and two
 * non-null keys are compared in case-insensitive natural order.
 */
package nortania;

import java.util.Comparator;

public abstract class AbstractStringComparator  implements Comparator {

  protected abstract String keyOf(Object item);

  protected AbstractStringComparator() {
  }

  @Override
  public int compare(Object o1, Object o2) {
    String key1 = this.keyOf(o1);
    String key2 = this.keyOf(o2);
    // This identity check covers two null keys, and also the same string instance, without any
    // further work.
    if(key1 == key2) {
      return 0;
    } else {
      int compareNullResult = Comparisons.compareNulls(key1, key2);
      return compareNullResult != 0?compareNullResult:this.compareKeys(key1, key2);
    }
  }

  private int compareKeys(String key1, String key2) {
    return  Comparisons.compareNaturalIgnoreCase(key1, key2);
  }
}
