/*
 * Immutable record of one aligned region: inclusive left, right and base line ranges, plus flags
 * saying which sides changed relative to the base.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class MergeChunk {
  private final LineRange leftRange;
  private final LineRange rightRange;
  private final LineRange baseRange;
  private final boolean leftChanged;
  private final boolean rightChanged;

  public MergeChunk(@NotNull LineRange left, @NotNull LineRange right, @NotNull LineRange base, boolean leftChanged, boolean rightChanged) {
    if (left == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else if (right == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
    } else if (base == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"2"}));
    } else {
      this.leftRange = left;
      this.rightRange = right;
      this.baseRange = base;
      this.leftChanged = leftChanged;
      this.rightChanged = rightChanged;
      // Base bounds must be real line numbers. RangeCursor marks exhaustion with
      // Integer.MAX_VALUE, so a base end of that value would mean the marker had reached a chunk.
      Assertions.check(base.start >= 0);
      Assertions.check(base.end < Integer.MAX_VALUE);
    }
  }

  public LineRange getLeftRange() {
    return this.leftRange;
  }

  public LineRange getBaseRange() {
    return this.baseRange;
  }

  public LineRange getRightRange() {
    return this.rightRange;
  }

  public boolean isLeftChanged() {
    return this.leftChanged;
  }

  public boolean isRightChanged() {
    return this.rightChanged;
  }

  @Override
  public String toString() {
    // Formats the ranges as left; right; base, using LineRange's own string form.
    return this.leftRange + "; " + this.rightRange + "; " + this.baseRange;
  }
}
