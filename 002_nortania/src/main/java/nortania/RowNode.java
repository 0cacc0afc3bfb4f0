/*
 * Base for rows in a tree that hold a value, a nesting level and an optional child list. It can
 * also tell whether a row opens or closes a run of neighbouring rows that share the same value.
 */
package nortania;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class RowNode {
  private Object value;
  private int level;
  private List children;

  protected RowNode(@NotNull final Object value) {
    this.value = value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }

  public List getChildren() {
    // Returns null when no children were set. Otherwise it returns a read-only view of the list
    // passed to setChildren, so later changes to that list still show through.
    return children == null ? null : Collections.unmodifiableList(children);
  }

  public void setChildren(List children2) {
    children = children2;
  }

  @NotNull
  public Object getValue() {
    return value;
  }

  public void setValue(@NotNull Object value) {
    this.value = value;
  }

  public int getLevel() {
    return level;
  }

  public void setLevel(int level2) {
    level = level2;
  }

  public boolean startsGroup(RowModel rowModel, int currentIndex) {
    // Compares values by reference, not with equals. Row 0 always starts a group; any other row
    // starts one when the previous row's value is a different object. Each row in the model must
    // be a RowNode.
    return currentIndex == 0 || ((RowNode)Assertions.checkNotNull(rowModel.getRow(currentIndex - 1))).getValue() != value;
  }

  public boolean endsGroup(RowModel rowModel, int currentIndex) {
    // The last row, at getSize() - 1, always ends a group; any other row ends one when the next
    // row holds a different value object.
    return currentIndex == rowModel.getSize() - 1 || ((RowNode)Assertions.checkNotNull(rowModel.getRow(currentIndex + 1))).getValue() != value;
  }
}
