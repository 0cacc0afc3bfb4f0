package nortania;

public interface RowRenderer
{
  com.miratra.sync.gui.TileRenderer createPainter(Object item, ViewColumn column);

  void paint(Object item, ViewColumn column, com.miratra.sync.gui.RichTextSink sink);

  void paintDefault(Object item, com.miratra.sync.gui.RichTextSink sink);
}
