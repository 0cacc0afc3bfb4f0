package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.RichTextSink;
import com.miratra.sync.gui.StateSource;
import com.miratra.sync.gui.TileRenderer;

/**
 * Supplies the icon, text and check state of the nodes of a tree.
 */
public interface NodeDecorator {
	@Nullable
	StateSource getPainterConfig();

	@Nullable
	TileRenderer getRenderer(@NotNull TreeNode node, @NotNull NodeContext context);

	void describe(@NotNull TreeNode node, @NotNull NodeContext context, @NotNull RichTextSink sink);
}
