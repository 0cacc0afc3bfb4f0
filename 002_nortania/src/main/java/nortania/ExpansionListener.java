package nortania;

import org.jetbrains.annotations.NotNull;

/** Told when a node of a tree is expanded or collapsed. */
public interface ExpansionListener {
	void expanded(@NotNull TreeNode node);

	void collapsed(@NotNull TreeNode node);
}
