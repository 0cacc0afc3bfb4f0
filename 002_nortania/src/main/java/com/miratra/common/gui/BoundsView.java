package com.miratra.common.gui;

import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.WindowStateSource;

/**
 * The stored bounds of the windows and the stored sizes of the dialogs, each by its id.
 */
public interface BoundsView extends WindowStateSource {

	/**
	 * Returns the bounds record of the window with the given id (created empty on first use); the window saves into it.
	 */
	@NotNull
	Bounds getBoundsOwner(@NotNull String id);
}
