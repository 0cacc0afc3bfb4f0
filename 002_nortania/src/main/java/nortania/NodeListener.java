package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Changes of a tree model below a {@link TreeNode}.
 */
public interface NodeListener {
	void nodeAdded(@NotNull TreeNode node, int index);

	/** The node was taken out of the given parent. */
	void nodeMoved(@NotNull TreeNode node, TreeNode parent);

	void nodeChanged(@NotNull TreeNode node);
}
