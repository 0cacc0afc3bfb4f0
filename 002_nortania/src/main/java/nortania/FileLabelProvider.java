package nortania;

import com.miratra.sync.gui.RichTextSink;
import com.miratra.sync.gui.TileRenderer;

final class FileLabelProvider implements RowRenderer<FolderComparison>
{
    @Override
    public TileRenderer createPainter(FolderComparison element, ViewColumn context)
    {
        return element.getState().getTile(context.getIconSize());
    }

    @Override
    public void paint(FolderComparison element, ViewColumn context, RichTextSink renderer)
    {
        String leftPath = element.getLeftPath();
        if (leftPath.length() == 0)
        {
            renderer.appendText(".");
            return;
        }

        renderer.appendText(leftPath);

        String rightPath = element.getRightPath();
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
