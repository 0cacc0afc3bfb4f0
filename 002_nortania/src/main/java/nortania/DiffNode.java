/*
 * Syntax component that carries a pair of MergeNode diffs, one per side, along with the component
 * and status passed to its base class.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class DiffNode extends SyntaxComponentBase {
  private MergeNode leftDiff;
  private MergeNode rightDiff;

  public DiffNode(SyntaxComponent sum, DiffStatus status) {
    super(sum, status);
  }

  /**
   * Both getters return null until setDiffs has been called.
   */
  public MergeNode getLeftDiff() {
    return this.leftDiff;
  }

  public MergeNode getRightDiff() {
    return this.rightDiff;
  }

  /**
   * Sets both sides together. A null in either argument throws before anything is stored, so the
   * pair is never left half-set.
   */
  public void setDiffs(@NotNull MergeNode leftDiff, @NotNull MergeNode rightDiff) {
    if (leftDiff == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else if (rightDiff == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
    } else {
      this.leftDiff = leftDiff;
      this.rightDiff = rightDiff;
    }
  }
}
