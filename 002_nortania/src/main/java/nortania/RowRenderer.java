/*
 * Renders an item of type T: as a TileRenderer painter for a column, as text into a sink for a
 * column, or as default text.
 */
package nortania;

public interface RowRenderer<T>
{
  com.miratra.sync.gui.TileRenderer createPainter(T item, ViewColumn column);

  void paint(T item, ViewColumn column, com.miratra.sync.gui.RichTextSink sink);

  void paintDefault(T item, com.miratra.sync.gui.RichTextSink sink);
}
