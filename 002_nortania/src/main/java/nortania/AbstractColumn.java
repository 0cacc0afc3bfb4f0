/*
 * A base for text columns whose cells are drawn by the table, optionally with an icon set in
 * prepareItem. Sorting goes through a ColumnComparator that calls back into compare, which by
 * default orders the cell texts case-insensitively. The column belongs to at most one view at a
 * time, set by attach and cleared by detach. The measure, erase and paint hooks do nothing.
 */
package nortania;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.Column;
import com.miratra.sync.gui.ItemComparator;

/**
 * A plain text column (with an optional icon), drawn by the table itself and sorted by {@link #compare}.
 */
public abstract class AbstractColumn<T> implements Column<T> {
	private final String header;
	/**
	 * Set between attach and detach, and null otherwise.
	 */
	private SettingsScope view;

	protected AbstractColumn(@NotNull String header) {
		this.header = header;
	}

	@NotNull
	@Override
	public abstract String getText(@NotNull T item);

	/** The sort order; by default the texts, ignoring case. The result is negated for a descending sort. */
	public int compare(@NotNull T item1, @NotNull T item2, boolean descending) {
		return compareDefault(item1, item2, descending);
	}

	protected final int compareDefault(@NotNull T item1, @NotNull T item2, boolean descending) {
		// The texts are compared ignoring case, so "apple" sorts before "Banana"; applySign then
		// handles the descending case.
		return Comparisons.applySign(String.CASE_INSENSITIVE_ORDER.compare(getText(item1), getText(item2)), descending);
	}

	public boolean isSortable() {
		return true;
	}

	@Nullable
	protected Image getImage(@NotNull T item) {
		return null;
	}

	@NotNull
	@Override
	public final String getHeaderText() {
		return header;
	}

	@Override
	public boolean isRightAligned() {
		return false;
	}

	@Override
	public boolean isFixedWidth() {
		return false;
	}

	@Nullable
	@Override
	public final ItemComparator getComparator() {
		// A new comparator is made on each call, and none when the subclass turns sorting off.
		return isSortable() ? new ColumnComparator(this) : null;
	}

	@Override
	public void attach(@NotNull SettingsScope view) {
		// A column may be attached only while unattached, and detached only from the view it is
		// attached to.
		Assertions.check(this.view == null);
		this.view = view;
	}

	@Override
	public void detach(@NotNull SettingsScope view) {
		Assertions.check(this.view == view);
		this.view = null;
	}

	@Override
	public void prepareItem(@NotNull TableItem item, int index, @NotNull T modelItem) {
		// A null image from the default getImage leaves the cell with no icon.
		item.setImage(index, getImage(modelItem));
	}

	@Override
	public void clearDetail(@NotNull Event event) {
		// the table draws the text
	}

	/**
	 * An empty body leaves the table's own measuring and painting in place.
	 */
	@Override
	public void sizeItem(@NotNull Event event, @NotNull T modelItem) {
	}

	@Override
	public void paintItem(@NotNull Event event, @NotNull T modelItem) {
	}

	@Override
	public String toString() {
		return header;
	}

	private static final class ColumnComparator implements ItemComparator {
		private final AbstractColumn column;

		ColumnComparator(AbstractColumn column) {
			this.column = column;
		}

		@Override
		public int compare(Object o1, Object o2, boolean descending) {
			// The raw column type lets any objects through; they must be of the column's item
			// type, or getText fails with a ClassCastException.
			return column.compare(o1, o2, descending);
		}
	}
}
