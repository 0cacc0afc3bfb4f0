package com.miratra.sync.gui;

import org.jetbrains.annotations.NotNull;

import nortania.TextStatus;

/**
 * Helper for checking the arguments at the start of the function.
 */
public final class ArgumentChecks {
	public static void check(@NotNull final FrameWindow frame, @NotNull final TextStatus scrollBar, @NotNull final Comparable mapper) {
		QSwt.initialize();
	}
}
