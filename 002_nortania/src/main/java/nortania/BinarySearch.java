/*
 * Binary search of a sorted list by comparator; returns a match's index, or -(insertion point + 1)
 * when none matches.
 */
package nortania;

import java.util.List;

public class BinarySearch {


  public static int findIndex(List list, KeyComparator comparator) {
    int low = 0;
    int high = list.size() - 1;

    while(low <= high) {
      int mid = low + high >> 1;
      int c = comparator.compareKey(list.get(mid));
      if (c < 0) {
        low = mid + 1;
      } else {
        if (c <= 0) {
          return mid;
        }

        high = mid - 1;
      }
    }

    // Three elements all below the target end with low 3, giving -4.
    return -(low + 1);
  }
}
