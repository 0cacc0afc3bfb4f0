/*
 * Decides whether a range of left lines matches a range of right lines, comparing line by line
 * with a TextNormalizer built from the sync options.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class LineRangeMatcher {
  private final SyncLineList leftLines;
  private final SyncLineList rightLines;
  private final TextNormalizer lineComparator;

  public LineRangeMatcher(@NotNull SyncLineList leftLines, @NotNull SyncLineList rightLines, @NotNull SyncOptions options) {
    if (leftLines == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else if (rightLines == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
    } else if (options == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"2"}));
    } else {
      this.leftLines = leftLines;
      this.rightLines = rightLines;
      // The three option flags are read once, here, so changing options afterwards does not affect
      // an existing matcher.
      this.lineComparator = new TextNormalizer(options.isScrollSync(), options.isIgnoreWhitespace(), options.isIgnoreCase());
    }
  }

  /**
   * Ranges are inclusive, so a range's length is end - start + 1. Ranges of different lengths are
   * unequal without reading any text, for example 3..5 (3 lines) against 10..11 (2 lines). Two
   * empty ranges (end = start - 1) compare equal. Otherwise the check stops at the first line pair
   * that differs after normalizing.
   */
  public boolean rangesEqual(@NotNull LineRange leftRange, @NotNull LineRange rightRange) {
    if (leftRange == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else if (rightRange == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
    } else {
      int length = leftRange.end - leftRange.start + 1;
      if (length != rightRange.end - rightRange.start + 1) {
        return false;
      } else {
        for(int row = 0; row < length; ++row) {
          String leftText = this.leftLines.getLabel(leftRange.start + row);
          String rightText = this.rightLines.getLabel(rightRange.start + row);
          if (!this.lineComparator.sameAfterNormalize(leftText, rightText)) {
            return false;
          }
        }

        return true;
      }
    }
  }
}
