/*
 * Walks a list of diff blocks, each pairing a side range with a base range. ChunkAligner uses it
 * to consume base lines from the current block and to map base lines between blocks onto side
 * lines. It works on its own ArrayList copy and removes blocks as it advances. Once the list is
 * empty, every position becomes Integer.MAX_VALUE, which hasMore treats as exhausted.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

final class RangeCursor {
  private final List ranges;
  /**
   * The current block's side range (start1..end1) and base range (start2..end2). The start fields
   * move forward as takeLines consumes part of a block.
   */
  private int rangeStart = -1;
  private int rangeEnd = -1;
  private int nextStart = -1;
  private int nextEnd = -1;
  /**
   * Ends of the block before the current one, -1 before the first block. mapPosition uses them for
   * lines between blocks.
   */
  private int previousRangeEnd;
  private int previousNextEnd;

  public RangeCursor(List ranges) {
    this.ranges = new ArrayList(ranges);
    this.advance();
  }

  public boolean hasMore() {
    return this.nextStart < Integer.MAX_VALUE;
  }

  public int getRangeStart() {
    return this.rangeStart;
  }

  public int getNextStart() {
    return this.nextStart;
  }

  public int getNextEnd() {
    return this.nextEnd;
  }

  /**
   * Consumes base lines nextStart..end and returns the last side line they cover. The side end is
   * trimmed by the number of base lines left over, but never below rangeStart - 1, which marks an
   * empty side part. Example: side 10..14, base 20..22, takeLines(21): 1 line is excluded, length
   * 4, returns 13, leaving side 14..14 and base 22..22. Consuming through nextEnd moves on to the
   * next block.
   */
  public int takeLines(int end) {
    Assertions.check(end <= this.nextEnd);
    Assertions.check(end - this.nextStart + 1 >= 0);
    int oldRangeLength = this.rangeEnd - this.rangeStart + 1;
    int excluded = this.nextEnd - end;
    int newRangeLength = oldRangeLength - excluded;
    int result = Math.max(this.rangeStart + newRangeLength - 1, this.rangeStart - 1);
    if (this.nextEnd >= end + 1) {
      this.rangeStart = result + 1;
      this.nextStart = end + 1;
    } else {
      this.advance();
    }

    return result;
  }

  /**
   * Maps an unchanged base line before the current block to the side line the same distance before
   * rangeStart, but never before the line after the previous block's side end. Example: with first
   * block side 10..12 at base 8..9, position 5 maps to max(0, 10 - 3) = 7. When the cursor is
   * exhausted, the offset from the previous block's ends is used instead.
   */
  public int mapPosition(int position) {
    Assertions.check(position <= this.nextStart);
    Assertions.check(position > this.previousNextEnd);
    if (this.rangeStart != Integer.MAX_VALUE && this.nextStart != Integer.MAX_VALUE) {
      int shiftNeeded = this.nextStart - position;
      return Math.max(this.previousRangeEnd + 1, this.rangeStart - shiftNeeded);
    } else {
      return this.previousRangeEnd + (position - this.previousNextEnd);
    }
  }

  /**
   * Side end of an unchanged base run: the mapping of start plus length - 1. Unless the cursor is
   * exhausted, it is clipped to stay before the current block's side lines.
   */
  public int mapRange(int start, int length) {
    Assertions.check(start + length - 1 < this.nextStart);
    int newEnd = this.mapPosition(start) + length - 1;
    if (this.rangeStart == Integer.MAX_VALUE) {
      Assertions.check(this.nextStart == Integer.MAX_VALUE);
      return newEnd;
    } else {
      return Math.min(newEnd, this.rangeStart - 1);
    }
  }

  private void advance() {
    this.previousRangeEnd = this.rangeEnd;
    this.previousNextEnd = this.nextEnd;
    if (this.ranges.isEmpty()) {
      this.nextEnd = this.nextStart = this.rangeEnd = this.rangeStart = Integer.MAX_VALUE;
    } else {
      DiffBlock diffBlock = (DiffBlock)this.ranges.remove(0);
      this.rangeStart = diffBlock.getStart1();
      this.rangeEnd = diffBlock.getEnd1();
      this.nextStart = diffBlock.getStart2();
      this.nextEnd = diffBlock.getEnd2();
    }
  }
}
