package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.SettingsScope;

/**
 * A column of a {@link SettingsScope} table view: header, cell text, sort order and optional owner drawing.
 */
public interface Column<T> {
	@NotNull
	String getHeaderText();

	@NotNull
	String getText(@NotNull T item);

	boolean isRightAligned();

	boolean isFixedWidth();

	/** The sort order of the column, or null if it cannot be sorted. */
	@Nullable
	ItemComparator getComparator();

	void attach(@NotNull SettingsScope view);

	void detach(@NotNull SettingsScope view);

	/** Called when the table item of a row is filled. */
	void prepareItem(@NotNull TableItem item, int index, @NotNull T modelItem);

	/** SWT.EraseItem: clears the parts of the cell that the column paints itself. */
	void clearDetail(@NotNull Event event);

	/** SWT.MeasureItem */
	void sizeItem(@NotNull Event event, @NotNull T modelItem);

	/** SWT.PaintItem */
	void paintItem(@NotNull Event event, @NotNull T modelItem);

	/** The id under which the column's width and order are stored. */
	@NotNull
	default String getId() {
		return getHeaderText();
	}
}
