/*
 * Merges two lists of diff blocks into one ordered list of MergeChunks keyed by base lines; each
 * block pairs a side range with a base range. Both lists are walked with RangeCursors, always
 * taking the block that starts earlier in the base. Where both start at the same base line, it
 * emits a chunk changed on both sides. Otherwise it emits a one-sided chunk whose other side is
 * mapped through unchanged lines.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ChunkAligner {
  public static List<MergeChunk> alignRanges(List<DiffBlock> leftDiff, List<DiffBlock> rightDiff) {
    List<MergeChunk> result = new ArrayList();
    RangeCursor left = new RangeCursor(leftDiff);
    RangeCursor right = new RangeCursor(rightDiff);

    while(left.hasMore() || right.hasMore()) {
      // Outer test: right starts no later than left, or left is exhausted. The inner test then
      // separates a tie from right starting strictly first. An exhausted cursor starts at
      // Integer.MAX_VALUE, so it loses every comparison.
      if (left.getNextStart() >= right.getNextStart() && right.hasMore()) {
        if (right.getNextStart() >= left.getNextStart() && left.hasMore()) {
          int base1 = right.getNextStart();
          // Both cursors consume up to the smaller base end. Example: left base 5..8 and right
          // base 5..6 give a two-sided chunk over base 5..6, leaving left at base 7..8 for the
          // next pass.
          int base2 = Math.min(right.getNextEnd(), left.getNextEnd());
          int leftStart = left.getRangeStart();
          int leftEnd = left.takeLines(base2);
          int rightStart = right.getRangeStart();
          int rightEnd = right.takeLines(base2);
          result.add(new MergeChunk(new LineRange(leftStart, leftEnd), new LineRange(rightStart, rightEnd), new LineRange(base1, base2), true, true));
        } else {
          int base1 = right.getNextStart();
          // The chunk stops one line before left's next block so the two cannot overlap. The left
          // side range is mapped from the same unchanged base lines.
          int base2 = Math.min(right.getNextEnd(), left.getNextStart() - 1);
          int baseLength = base2 - base1 + 1;
          int rightStart = right.getRangeStart();
          int rightEnd = right.takeLines(base2);
          int leftStart = left.mapPosition(base1);
          int leftEnd = left.mapRange(base1, baseLength);
          result.add(new MergeChunk(new LineRange(leftStart, leftEnd), new LineRange(rightStart, rightEnd), new LineRange(base1, base2), false, true));
        }
      } else {
        int base1 = left.getNextStart();
        int base2 = Math.min(left.getNextEnd(), right.getNextStart() - 1);
        int baseLength = base2 - base1 + 1;
        int leftStart = left.getRangeStart();
        int leftEnd = left.takeLines(base2);
        int rightStart = right.mapPosition(base1);
        int rightEnd = right.mapRange(base1, baseLength);
        result.add(new MergeChunk(new LineRange(leftStart, leftEnd), new LineRange(rightStart, rightEnd), new LineRange(base1, base2), true, false));
      }
    }

    // Uses Assertions.check to confirm that consecutive chunks never go backwards on the left,
    // right or base side.
    MergeChunk previous = null;

    MergeChunk range;
    for(Iterator chunkIterator = result.iterator(); chunkIterator.hasNext(); previous = range) {
      range = (MergeChunk)chunkIterator.next();
      if (previous != null) {
        Assertions.check(previous.getLeftRange().end <= range.getLeftRange().start);
        Assertions.check(previous.getRightRange().end <= range.getRightRange().start);
        Assertions.check(previous.getBaseRange().end <= range.getBaseRange().start);
      }
    }

    return result;
  }
}
