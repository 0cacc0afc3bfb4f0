package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A node together with the tree that shows it.
 */
public final class NodeContext {
	private final NodeTree tree;
	private final TreeNode node;

	public NodeContext(@NotNull NodeTree tree, @NotNull TreeNode node) {
		this.tree = tree;
		this.node = node;
	}

	@NotNull
	public NodeTree getTree() {
		return tree;
	}

	@NotNull
	public TreeNode getNode() {
		return node;
	}
}
