/*
 * Declares what a painter asks for when drawing rows of a RowModel: foreground, line, background
 * and selection colors per row or column. It also supplies fixed conflict, added, removed,
 * modified and empty colors, per-row ranges and line data, plus invalidate and isEnabled.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.Nullable;

public interface ColorProvider {
  Object getLineData(int line, RowModel model);

  Color getForeground(int column, RowModel model);

  Color getLineColor(int row, RowModel model, boolean selected, boolean ignored, boolean ignored1);

  Color getBackground(int row, RowModel model, boolean selected);

  /**
   * May return null, so callers must cope with no selection color.
   */
  @Nullable
  Color getSelectionColor(int row, RowModel model, boolean selected);

  Color getConflictColor();

  Color getAddedColor();

  Color getRemovedColor();

  Color getModifiedColor();

  Color getEmptyColor(boolean selected);

  List getRanges(int row, RowModel model);

  void invalidate();

  boolean isEnabled();
}
