/*
 * Supplies colors for the rows of a RowModel whose rows are ConflictEntry nodes or null.
 * Whole-line colors come from each row's DiffStatus, and group-edge colors come from the
 * neighbouring component found through the syntax settings. Inline highlights come from the node's
 * child spans. The reversed flag swaps the added and removed choices, so the same logic serves
 * either side. All colors come from the DiffColorScheme; the provider holds only its three final
 * fields.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;

final class MergeColorProvider implements ColorProvider {
  /**
   * Swaps the added and removed color choices, and which span length counts as this side's length.
   */
  private final boolean reversed;
  private final DefaultSyntaxSettings highlighting;
  private final DiffColorScheme colors;

  MergeColorProvider(boolean reversed, @NotNull DefaultSyntaxSettings highlighting, @NotNull DiffColorScheme color) {
    if (highlighting == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
    } else if (color == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"2"}));
    } else {
      this.reversed = reversed;
      this.highlighting = highlighting;
      this.colors = color;
    }
  }

  /**
   * Finds the nearest non-null row, searching backward from rowIndex first and then forward, and
   * wraps that row's value in a new ConflictEntry. Example: for rows [null, A, null], index 2
   * finds A searching backward and index 0 finds A searching forward. If the model has no non-null
   * row, it throws BugException.
   */
  @NotNull
  @Override
  public ConflictEntry getLineData(int rowIndex, RowModel model) {
    for(int row = rowIndex; row >= 0; --row) {
      ConflictEntry node = (ConflictEntry)model.getRow(row);
      if (node != null) {
        ConflictEntry result = new ConflictEntry((SyntaxComponentBase)node.getValue());
        if (result == null) {
          throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return result;
      }
    }

    for(int row = rowIndex + 1; row < model.getSize(); ++row) {
      ConflictEntry node = (ConflictEntry)model.getRow(row);
      if (node != null) {
        ConflictEntry result = new ConflictEntry((SyntaxComponentBase)node.getValue());
        if (result == null) {
          throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return result;
      }
    }

    throw new BugException();
  }

  @Override
  public Color getForeground(int rowIndex, RowModel model) {
    return null;
  }

  @Override
  public Color getLineColor(int rowIndex, RowModel model, boolean left, boolean showSelection, boolean focus) {
    // Null rows get no color. The selection color wins only when showSelection and focus are both
    // set and the scheme has a selection color. Otherwise the row's DiffStatus picks the color,
    // checked in the order below.
    ConflictEntry node = (ConflictEntry)model.getRow(rowIndex);
    if (node == null) {
      return null;
    } else {
      if (showSelection && focus) {
        Color selectionBackground = this.colors.getSelectionColor();
        if (selectionBackground != null) {
          return selectionBackground;
        }
      }

      SyntaxComponentBase sum = (SyntaxComponentBase)node.getValue();
      DiffStatus status = (DiffStatus)sum.getColor();
      if (status.canScrollDown()) {
        // Same left/right pairing as getEmptyColor.
        return left ? this.colors.getDiffBackground() : this.colors.getLineColor();
      } else if (status.isAdded()) {
        return this.reversed ? this.colors.addedBackground() : this.colors.removedBackground();
      } else if (status.canScrollUp()) {
        return this.reversed ? this.colors.removedBackground() : this.colors.addedBackground();
      } else if (status.isChanged()) {
        // A changed or conflicted line gets a whole-line color only when it has no child spans.
        // When it has spans, getRanges colors the changed parts instead.
        return node.getChildren() == null ? this.colors.changedBackground() : null;
      } else {
        return status.isConflicted() ? (node.getChildren() == null ? this.colors.getConflictForeground() : null) : null;
      }
    }
  }

  @Override
  public Color getBackground(int rowIndex, RowModel model, boolean left) {
    ConflictEntry node = (ConflictEntry)model.getRow(rowIndex);
    if (node == null) {
      return null;
    } else {
      SyntaxComponentBase sum = (SyntaxComponentBase)node.getValue();
      if (sum == null) {
        return null;
      } else if (node.startsGroup(model, rowIndex)) {
        SyntaxComponentBase otherSum = (SyntaxComponentBase)this.highlighting.findPrevious(sum);
        return otherSum != null && !((DiffStatus)otherSum.getColor()).canScrollDown() ? (((DiffStatus)otherSum.getColor()).isConflicted() ? this.colors.getConflictBackground() : (this.reversed ? this.colors.removedForeground() : this.colors.addedForeground())) : this.getNodeColor(sum);
      } else {
        return null;
      }
    }
  }

  @Override
  public Color getSelectionColor(int rowIndex, RowModel model, boolean left) {
    ConflictEntry node = (ConflictEntry)model.getRow(rowIndex);
    if (node == null) {
      return null;
    } else {
      SyntaxComponentBase sum = (SyntaxComponentBase)node.getValue();
      if (sum == null) {
        return null;
      } else if (node.endsGroup(model, rowIndex)) {
        SyntaxComponentBase otherSum = (SyntaxComponentBase)this.highlighting.findNext(sum);
        return otherSum != null && !((DiffStatus)otherSum.getColor()).canScrollDown() ? (((DiffStatus)otherSum.getColor()).isConflicted() ? this.colors.getConflictBackground() : (this.reversed ? this.colors.removedForeground() : this.colors.addedForeground())) : this.getNodeColor(sum);
      } else {
        return null;
      }
    }
  }

  /**
   * This accessor and the next three pass the scheme's color through, throwing
   * IllegalStateException when the scheme returns null.
   */
  @NotNull
  @Override
  public Color getConflictColor() {
    Color color = this.colors.getConflictColor();
    if (color == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    } else {
      return color;
    }
  }

  @NotNull
  @Override
  public Color getAddedColor() {
    Color color = this.colors.getAddedColor();
    if (color == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    } else {
      return color;
    }
  }

  @NotNull
  @Override
  public Color getRemovedColor() {
    Color color = this.colors.getRemovedColor();
    if (color == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    } else {
      return color;
    }
  }

  @NotNull
  @Override
  public Color getModifiedColor() {
    Color color = this.colors.getChangedColor();
    if (color == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    } else {
      return color;
    }
  }

  @NotNull
  @Override
  public Color getEmptyColor(boolean left) {
    // Left uses the diff background and right uses the line color, matching the canScrollDown
    // branch of getLineColor.
    Color color = left ? this.colors.getDiffBackground() : this.colors.getLineColor();
    if (color == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    } else {
      return color;
    }
  }

  @NotNull
  @Override
  public List<LineHighlight> getRanges(int rowIndex, RowModel model) {
    ConflictEntry node = (ConflictEntry)model.getRow(rowIndex);
    if (node == null) {
      List<LineHighlight> emptyList = Collections.emptyList();
      if (emptyList == null) {
        throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
        return emptyList;
      }
    } else {
      List children = node.getChildren();
      if (children == null) {
        List<LineHighlight> emptyList = Collections.emptyList();
        if (emptyList == null) {
          throw new IllegalStateException(String.format("@NotNull method must not return null"));
        } else {
          return emptyList;
        }
      } else {
        SyntaxComponentBase sum = (SyntaxComponentBase)node.getValue();
        DiffStatus status = (DiffStatus)sum.getColor();
        if (!status.isChanged() && !status.isConflicted()) {
          List<LineHighlight> emptyList = Collections.emptyList();
          if (emptyList == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
          } else {
            return emptyList;
          }
        } else {
          List<LineHighlight> result = new ArrayList(children.size());
          Iterator childIterator = children.iterator();

          while(childIterator.hasNext()) {
            Span2 span = (Span2)childIterator.next();
            int start = span.getStart();
            int end = span.getEnd();
            // With reversed false, length is the partner's length and otherLength is the span's
            // own; reversed swaps them. A zero length picks the removed colors, a zero otherLength
            // picks the added colors, and two nonzero lengths use the changed color for both
            // slots. Example: reversed false, span length 3 and partner length 0 give length 0, so
            // both colors are removedBackground.
            int otherLength = this.reversed ? span.getPartner().getLength() : span.getLength();
            int length = this.reversed ? span.getLength() : span.getPartner().getLength();
            Color backgroundForeground;
            Color backgroundBackground;
            if (length == 0) {
              backgroundForeground = this.reversed ? this.colors.removedForeground() : this.colors.removedBackground();
              backgroundBackground = this.colors.removedBackground();
            } else if (otherLength == 0) {
              backgroundForeground = this.reversed ? this.colors.addedBackground() : this.colors.addedForeground();
              backgroundBackground = this.colors.addedBackground();
            } else {
              backgroundForeground = this.colors.changedBackground();
              backgroundBackground = backgroundForeground;
            }

            result.add(new LineHighlight(start, end, backgroundForeground, backgroundBackground));
          }

          if (result == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
          } else {
            return result;
          }
        }
      }
    }
  }

  /**
   * Nothing is cached here, so there is nothing to invalidate.
   */
  @Override
  public void invalidate() {
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  /**
   * Fallback edge color based on this component's status. Statuses other than added, canScrollUp,
   * changed or conflicted give null.
   */
  private Color getNodeColor(SyntaxComponentBase sum) {
    DiffStatus status = (DiffStatus)sum.getColor();
    if (status.isAdded()) {
      return this.reversed ? this.colors.addedForeground() : this.colors.removedForeground();
    } else if (status.canScrollUp()) {
      return this.reversed ? this.colors.removedForeground() : this.colors.addedForeground();
    } else if (status.isChanged()) {
      return this.colors.changedForeground();
    } else {
      return status.isConflicted() ? this.colors.getConflictBackground() : null;
    }
  }
}
