/*
 * Row node wrapping a SyntaxComponentBase. It is the row type MergeColorProvider reads, and it
 * exposes a resolved flag for reading only.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class ConflictEntry extends RowNode {
  private boolean resolved;

  public ConflictEntry(@NotNull SyntaxComponentBase partnerSum) {
    super(partnerSum);
    if (partnerSum == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    }
  }

  public boolean isResolved() {
    return this.resolved;
  }
}
