/*
 * Base summary of hidden items. Subclasses write a description into a rich-text sink;
 * HiddenFilesLabel reads the count and highlight flag held here.
 */
package nortania;

import java.text.NumberFormat;

public abstract class StatusInfo
{
  private int count;
  private boolean hasHighlight;

  public abstract void describe(com.miratra.sync.gui.RichTextSink sink, NumberFormat format);

  public int count()
  {
    return count;
  }

  public boolean hasHighlight()
  {
    return hasHighlight;
  }
}
