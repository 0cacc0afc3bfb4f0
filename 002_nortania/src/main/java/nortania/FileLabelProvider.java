/*
 * Draws folder comparison rows, colored by the row's state and whether it is selected. The name is
 * shown first, followed by "/" and the cached name when one exists. An empty name is drawn as "."
 * and nothing else. paintDefault draws nothing.
 */
package nortania;

import com.miratra.sync.gui.RichTextSink;
import com.miratra.sync.gui.TileRenderer;

final class FileLabelProvider implements RowRenderer<FolderComparison>
{
    @Override
    public TileRenderer createPainter(FolderComparison element, ViewColumn context)
    {
        return element.getState().getColor(context.isSelected());
    }

    @Override
    public void paint(FolderComparison element, ViewColumn context, RichTextSink renderer)
    {
        String leftPath = element.getName();
        if (leftPath.length() == 0)
        {
            renderer.appendText(".");
            return;
        }

        renderer.appendText(leftPath);

        String rightPath = element.getCachedName();
        if (rightPath == null)
        {
            return;
        }

        renderer.appendText("/");
        renderer.appendText(rightPath);
    }

    @Override
    public void paintDefault(FolderComparison element, RichTextSink renderer)
    {
    }
}
