/*
 * Turns changed file comparisons into sync rows by comparing each side's last-modified time with
 * the checkpoint. Unchanged pairs are dropped, a pair with only one side goes through
 * classifyOneSided and a pair with both through classifyBoth. Each call creates new SyncItem
 * objects, so earlier selections are not carried over.
 */
package nortania;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

final class SyncItemBuilder
{
  public static List buildItems(List items, Date checkPoint)
  {
    // The checkpoint must be non-null; its milliseconds are compared directly with the
    // modification times.
    long time = checkPoint.getTime();
    List result = new ArrayList();
    for (Iterator iterator = items.iterator(); iterator.hasNext();)
    {
      FileComparison pair = (FileComparison)iterator.next();
      if (pair.getComparisonStatus() != ComparisonStatus.unchanged)
      {
        Long left = pair.getLeftLastModified();
        Long right = pair.getRightLastModified();
        if (left == null)
        {
          Assertions.checkNotNull(right);

          // Only the right file exists: newer than the checkpoint gives TO_LEFT with ADD, older
          // gives TO_RIGHT with REMOVE.
          SyncItem item = classifyOneSided(right, time, pair, SyncDirection.TO_LEFT, SyncDirection.TO_RIGHT);

          result.add(item); continue;
        }
        if (right == null)
        {
          Assertions.checkNotNull(left);

          // Mirror case: with only the left file, newer gives TO_RIGHT with ADD, older TO_LEFT
          // with REMOVE.
          SyncItem item = classifyOneSided(left, time, pair, SyncDirection.TO_RIGHT, SyncDirection.TO_LEFT);

          result.add(item); continue;
        }

        SyncItem item = classifyBoth(left, right, time, pair);

        result.add(item);
      }
    }
    return result;
  }
  




  // Only one side changed after the checkpoint: copy from that side; otherwise it is a conflict.
  private static SyncItem classifyBoth(Long left, Long right, long time, FileComparison item)
  {
    // With checkpoint 1000, left 900 and right 1200 give TO_LEFT; left 1200 and right 900 give
    // TO_RIGHT; both above, both below, or either equal to 1000 fall through to CONFLICT.
    if ((left.longValue() < time) && (time < right.longValue()))
      return new SyncItem(item, SyncDirection.TO_LEFT, SyncChangeType.MODIFY);
    if ((left.longValue() > time) && (time > right.longValue())) {
      return new SyncItem(item, SyncDirection.TO_RIGHT, SyncChangeType.MODIFY);
    }
    return new SyncItem(item, SyncDirection.CONFLICT, SyncChangeType.NONE);
  }
  

  // A file on one side only: newer than the checkpoint means it was added, older means it was removed on the other side.
  private static SyncItem classifyOneSided(Long exists, long checkPoint, FileComparison item, SyncDirection add, SyncDirection remove)
  {
    // With checkpoint 1000, a file time of 1500 counts as added, 500 as removed, and exactly 1000
    // as a conflict, since both tests are strict.
    if (exists.longValue() > checkPoint) {
      return new SyncItem(item, add, SyncChangeType.ADD);
    }
    if (exists.longValue() < checkPoint) {
      return new SyncItem(item, remove, SyncChangeType.REMOVE);
    }
    return new SyncItem(item, SyncDirection.CONFLICT, SyncChangeType.NONE);
  }
}
