package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;

/**
 * Renders the nodes of a {@link NodeTree} and handles its owner-draw events.
 */
public interface NodeHandler {
	/** The item of the node was created or must be updated. */
	void itemCreated(@NotNull TreeNode node, @NotNull TreeItem item);

	void measureItem(@NotNull TreeNode node, @NotNull Event event);

	void eraseItem(@NotNull TreeNode node, @NotNull Event event);

	void paintItem(@NotNull TreeNode node, @NotNull Event event);

	void treeDisposed(@NotNull NodeTree tree);

	@NotNull
	String getText(@NotNull TreeNode node, boolean selected);

	boolean isEditable();
}
