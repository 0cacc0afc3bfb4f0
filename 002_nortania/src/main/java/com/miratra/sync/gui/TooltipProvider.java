package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Supplies the tool tip text at a position inside an item, e.g. the full text of a truncated cell.
 */
public interface TooltipProvider {
	@Nullable
	String getTextAt(@NotNull Object item, @NotNull Point offsetFromItem);
}
