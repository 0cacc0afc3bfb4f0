package com.miratra.sync.gui;

import org.jetbrains.annotations.NotNull;

/**
 * The check state of the items of a decorated tree or table, and its toggling by a click on the check box.
 */
public interface StateSource {
	@NotNull
	CheckState getState(@NotNull Object item);

	boolean isActive(@NotNull Object item);

	void toggleSelection(@NotNull Object item);
}
