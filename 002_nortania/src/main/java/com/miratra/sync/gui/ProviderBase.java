package com.miratra.sync.gui;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the styled text of an item (e.g. a table cell) and its alignment.
 */
public interface ProviderBase {
	boolean isRightAligned();

	void buildRichText(@NotNull Object item, boolean stripColors, @NotNull RichTextSink sink);
}
