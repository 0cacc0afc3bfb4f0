package nortania;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Builds tree nodes for values and supplies their children.
 */
public interface TreeNodeModel {
	@NotNull
	List childrenOf(@NotNull TreeNode node);

	@NotNull
	TreeNode wrap(@NotNull Object value);

	/** Sets the node's value; false if it was the same. */
	boolean setValue(@NotNull TreeNode node, @NotNull Object value);

	int compareValue(@NotNull TreeNode node, @NotNull Object value);
}
