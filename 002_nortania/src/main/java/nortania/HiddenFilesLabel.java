/*
 * Shows a label and tooltip that summarize hidden files, and passes a highlight color to the
 * decorator. When a filter pattern is active, the summary counts how many of the hidden files
 * match it. Otherwise the count, rich-text description and highlight flag come from a StatusInfo.
 * With nothing to report, clear() hides the label and removes the highlight.
 */
package nortania;

import java.text.NumberFormat;
import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Label;

/**
 * Label which shows a summary about filtered items.
 */
final class HiddenFilesLabel
{
  /**
   * Integer format for the default locale, so large counts get grouping separators, e.g. 1234 as
   * "1,234" in an English locale.
   */
  private static final NumberFormat numberFormat = NumberFormat.getIntegerInstance();
  private SettingsScope decorator;
  private ProcessingAction pattern;
  private NodeCache status;
  private Label label;
  private com.miratra.sync.gui.Tooltip viewer;
  private Color highlightColor;
  private Color normalColor;

  public void update(StatusInfo root, int hidden)
  {
    com.miratra.sync.gui.RichTextBuilder builder = new com.miratra.sync.gui.RichTextBuilder();
    Color color;

    String filterText = pattern.getFilterText();
    int hiddenCount;
    if (filterText != null)
    {
      List matchedFiles = decorator.getMatchedFiles();
      // When every counted file matches the pattern, none are hidden, so the label is cleared
      // instead of showing "0 files hidden".
      if (matchedFiles.size() == hidden)
      {
        clear();
        return;
      }

      // Example: hidden 120 and 45 matches gives the label "75 files hidden" and the tooltip "45
      // of 120 files matched by pattern 'x'.".
      hiddenCount = hidden - matchedFiles.size();
      builder.appendText(
        numberFormat.format(matchedFiles.size()) + " of " + numberFormat.format(hidden) +
        " files matched by pattern '" + filterText + "'."
      );
      color = normalColor;
    }
    else
    {
      if (root == null)
      {
        clear();
        return;
      }

      // Without a pattern, a null root means there is no status to report; otherwise its count and
      // highlight flag decide the label and color.
      hiddenCount = root.count();

      root.describe(builder, numberFormat);

      if (root.hasHighlight())
        color = highlightColor;
      else
        color = null;
    }

    label.setText(formatHidden(hiddenCount));
    label.setVisible(true);
    viewer.setContent(builder);

    // The chosen color takes effect only while highlighting is enabled; otherwise the decorator
    // receives null, the same as in clear().
    decorator.setHighlightColor(status.isHighlightEnabled() ? color : null);
  }

  private void clear()
  {
    label.setVisible(false);
    decorator.setHighlightColor((Color)null);
  }

  private static String formatHidden(final int hidden)
  {
    return numberFormat.format(hidden) + " files hidden";
  }

}
