package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the {@link NodeHandler} of a tree.
 */
public interface NodeModel {
	@NotNull
	NodeHandler create(@NotNull NodeTree tree);
}
