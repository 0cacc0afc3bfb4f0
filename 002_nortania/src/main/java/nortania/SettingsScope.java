/*
 * Wraps an SWT Table and keeps two row lists: rows in the order they were given, and sortedRows in
 * the displayed order. Each refill (fillTable) rebuilds sortedRows from rows and sorts it by the
 * current column's comparator. It then writes every TableItem's data and cell texts and restores
 * the selection by equality. Every table and header event goes through TableEventListener into
 * handleEvent. That method turns it into header sorting, selection notifications, the default
 * action, per-column owner drawing, or detach and close callbacks on dispose. Many public methods
 * are aliases that forward to a few core ones.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.AcceleratorKeys;
import com.miratra.sync.gui.Column;
import com.miratra.sync.gui.ControlBounds;
import com.miratra.sync.gui.ItemComparator;
import com.miratra.sync.gui.KeyBindings;

/**
 * A table view of rows with {@link Column}s: sorts by a column (click on its header), keeps the selection
 * of the rows while they change and runs the actions bound to it (default action, key strokes).
 */
public class SettingsScope {
	/**
	 * Index i in this list always matches table.getColumn(i), because addColumn appends to both;
	 * configure and handleEvent depend on that.
	 */
	private final List columns = new ArrayList();
	private final List rows = new ArrayList();
	/**
	 * After each fill, table item i holds sortedRows.get(i) as its data, and index-based lookups
	 * go through this list.
	 */
	private final List sortedRows = new ArrayList();
	private final List selectionListeners = new ArrayList();
	private final List changeListeners = new ArrayList();
	private final List closeListeners = new ArrayList();
	/**
	 * Replaced by setMultiSelect, which disposes the old table and creates a new one.
	 */
	private Table table;

	private boolean sortable = true;
	private Column sortColumn;
	private boolean descending;
	private ActionBase defaultAction;
	private Color highlightColor;

	public SettingsScope(boolean multiSelect, @NotNull Composite parent) {
		createTable(parent, multiSelect);
	}

	private void createTable(@NotNull Composite parent, boolean multiSelect) {
		table = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL | (multiSelect ? SWT.MULTI : SWT.SINGLE));
		// A single listener instance receives all six event types and forwards them to
		// handleEvent.
		final Listener listener = new TableEventListener(this);
		table.addListener(SWT.Selection, listener);
		table.addListener(SWT.DefaultSelection, listener);
		table.addListener(SWT.EraseItem, listener);
		table.addListener(SWT.MeasureItem, listener);
		table.addListener(SWT.PaintItem, listener);
		table.addListener(SWT.Dispose, listener);
	}

	// ---- control ----

	@NotNull
	public final Table getControl() {
		return table;
	}

	@NotNull
	public final Table getTableControl() {
		return table;
	}

	@NotNull
	public final Table getWidget() {
		return table;
	}

	@NotNull
	public final Table getTable() {
		return table;
	}

	@NotNull
	public final Table createControl() {
		configure();
		return table;
	}

	/** Changes the selection mode; only before columns are added (the SWT table is created anew). */
	public void setMultiSelect(boolean multiSelect) {
		// No-op when the requested mode already matches the SWT.MULTI bit of the current style.
		if (multiSelect == ((table.getStyle() & SWT.MULTI) != 0)) {
			return;
		}
		// Columns must be empty: the old table's TableColumns are disposed with it and nothing
		// here recreates them.
		Assertions.check(columns.isEmpty());
		final Composite parent = table.getParent();
		table.dispose();
		createTable(parent, multiSelect);
	}

	public void setHeaderVisible() {
		table.setHeaderVisible(true);
	}

	public void setEnabled(boolean enabled) {
		table.setEnabled(enabled);
	}

	public boolean isReadOnly() {
		return !table.getEnabled();
	}

	/** Sets the preferred size to the given number of visible rows and the given width in pixels. */
	public void setPreferredSize(int visibleRows, int width) {
		// Height is the header, when visible, plus one item height per row. Example: header 20,
		// item 18 and 10 rows give 200 pixels.
		final int headerHeight = table.getHeaderVisible() ? table.getHeaderHeight() : 0;
		ControlBounds.setSizeHint(table, new Point(width, headerHeight + visibleRows * table.getItemHeight()));
	}

	public void setPreferredSize(@NotNull Point size) {
		ControlBounds.setSizeHint(table, size);
	}

	public void setSizeHint(int visibleRows, int width) {
		setPreferredSize(visibleRows, width);
	}

	public void setSize(int visibleRows, int width) {
		setPreferredSize(visibleRows, width);
	}

	public void setColumnWidths(int visibleRows, int width) {
		setPreferredSize(visibleRows, width);
	}

	public void setSize(@NotNull Point size) {
		setPreferredSize(size);
	}

	public void setContextMenu(@NotNull Menu menu) {
		table.setMenu(menu);
	}

	public void setMenu(@NotNull Menu menu) {
		setContextMenu(menu);
	}

	public void addFocusListener(@NotNull FocusListener listener) {
		table.addFocusListener(listener);
	}

	public void addDragSource(int operations, @NotNull Transfer[] transfers, @NotNull DragSourceListener listener) {
		final DragSource source = new DragSource(table, operations);
		source.setTransfer(transfers);
		source.addDragListener(listener);
	}

	// ---- columns ----

	public void addColumn(@NotNull Column column) {
		// The Column is stored as the TableColumn's data so a header click can be mapped back to
		// it in handleEvent. Each header gets its own TableEventListener.
		final TableColumn tableColumn = new TableColumn(table, column.isRightAligned() ? SWT.RIGHT : SWT.LEFT);
		tableColumn.setText(column.getHeaderText());
		tableColumn.setData(column);
		tableColumn.addListener(SWT.Selection, new TableEventListener(this));
		columns.add(column);
		column.attach(this);
		// The header is switched on once a second column is added.
		if (columns.size() > 1) {
			table.setHeaderVisible(true);
		}
	}

	public void setLabelProvider(@NotNull Column column) {
		addColumn(column);
	}

	@NotNull
	public List getColumns() {
		return Collections.unmodifiableList(columns);
	}

	/** Sizes the columns to their content; the fixed-width columns first, the others share the rest. */
	public void configure() {
		// Every column is packed to its content first. The space left over is then split evenly
		// among the columns that are not fixed width. Example: 500 available, 380 used and 2
		// flexible columns give each one 60 more pixels. Integer division drops the remainder, and
		// nothing changes when the packed columns already fill the area.
		for (int i = 0; i < columns.size(); i++) {
			table.getColumn(i).pack();
		}
		final int available = table.getClientArea().width;
		int used = 0;
		int flexible = 0;
		for (int i = 0; i < columns.size(); i++) {
			used += table.getColumn(i).getWidth();
			if (!((Column)columns.get(i)).isFixedWidth()) {
				flexible++;
			}
		}
		if (available > used && flexible > 0) {
			final int extra = (available - used) / flexible;
			for (int i = 0; i < columns.size(); i++) {
				if (!((Column)columns.get(i)).isFixedWidth()) {
					table.getColumn(i).setWidth(table.getColumn(i).getWidth() + extra);
				}
			}
		}
	}

	public void configureColumns() {
		configure();
	}

	public void initialize() {
		configure();
	}

	public void init() {
		configure();
	}

	// ---- sorting ----

	public void setSortable(boolean sortable) {
		this.sortable = sortable;
		// Passing null always gets past setSortColumn's guard, so turning sorting off also drops
		// the current sort and returns to model order.
		if (!sortable) {
			setSortColumn(null, false);
		}
	}

	/** Sorts by the first spec whose column id is known. */
	public void setSortSpecs(@NotNull SortSpec[] specs) {
		// Specs are tried in order and the first whose column id is present wins. If none match,
		// the sort is left unchanged.
		for (int i = 0; i < specs.length; i++) {
			for (Iterator it = columns.iterator(); it.hasNext(); ) {
				final Column column = (Column)it.next();
				if (column.getId().equals(specs[i].getColumnId())) {
					setSortColumn(column, specs[i].isDescending());
					return;
				}
			}
		}
	}

	/** Sorts by the column (null: model order); a column without comparator is not sorted by. */
	public void setSortColumn(@Nullable Column column, boolean descending) {
		// Requests are ignored when sorting is off or the column has no comparator; null is always
		// accepted.
		if (column != null && (!sortable || column.getComparator() == null)) {
			return;
		}
		this.sortColumn = column;
		this.descending = descending;
		// indexOf(null) is -1, so model order shows no sort indicator and uses direction SWT.NONE.
		final int index = columns.indexOf(column);
		table.setSortColumn(index >= 0 ? table.getColumn(index) : null);
		table.setSortDirection(index < 0 ? SWT.NONE : descending ? SWT.DOWN : SWT.UP);
		refresh();
	}

	@Nullable
	public Column getSortColumn() {
		return sortColumn;
	}

	public boolean isSortDescending() {
		return descending;
	}

	void headerClicked(@NotNull Column column) {
		// Clicking the current ascending column makes it descending. Clicking it again, or
		// clicking any other column, sorts ascending.
		setSortColumn(column, column == sortColumn && !descending);
	}

	// ---- rows ----

	public void setRows(@NotNull List newRows) {
		// The selection is read before the rows are replaced, so rows still present afterwards
		// stay selected. Selection listeners are not notified here; only change listeners are.
		final List selected = getSelectedRows();
		rows.clear();
		rows.addAll(newRows);
		fillTable(selected);
		// Listeners are called on a copy, so one may add or remove listeners while being notified.
		for (Iterator it = new ArrayList(changeListeners).iterator(); it.hasNext(); ) {
			((Observer)it.next()).onChange();
		}
	}

	public void setItems(@NotNull List newRows) {
		setRows(newRows);
	}

	/** The rows in the order they were given. */
	@NotNull
	public List getRows() {
		return Collections.unmodifiableList(rows);
	}

	@NotNull
	public List getItems() {
		return getRows();
	}

	/** The rows in the displayed (sorted) order. */
	@NotNull
	public List getSortedRows() {
		return Collections.unmodifiableList(sortedRows);
	}

	public int getRowCount() {
		return sortedRows.size();
	}

	public int getItemCount() {
		return getRowCount();
	}

	/** The row displayed at the given index. */
	@NotNull
	public Object getItem(int index) {
		return sortedRows.get(index);
	}

	/** The row at the given point of the table with the bounds of its cell in the given column, or null. */
	@Nullable
	public Pair getItemAt(@NotNull Point point, int columnIndex) {
		// Returns null over empty space and for an item that has no row data set.
		final TableItem item = table.getItem(point);
		if (item == null || item.getData() == null) {
			return null;
		}
		return new Pair(item.getData(), item.getBounds(columnIndex));
	}

	/** Re-reads the texts of all rows, sorts them again and keeps the selection. */
	public void refresh() {
		fillTable(getSelectedRows());
	}

	/** Re-reads the changed rows and selects the given ones. */
	public void refreshRows(@NotNull Collection changed, @NotNull Collection toSelect) {
		// Refills every row, selects toSelect, and then notifies selection listeners.
		fillTable(new ArrayList(toSelect));
		notifySelectionChanged();
	}

	public void notifyChanged(@NotNull Set changed, @NotNull Set toSelect) {
		refreshRows(changed, toSelect);
	}

	public void replaceProfiles(@NotNull Set changed, @NotNull Set toSelect) {
		refreshRows(changed, toSelect);
	}

	/** Called after the given rows moved in the model: shows them selected. */
	public void notifyItemsChanged(@NotNull Collection items) {
		refreshRows(items, items);
	}

	public void commit() {
		refresh();
	}

	private void fillTable(@NotNull Collection selected) {
		// Collections.sort is stable, so rows that compare equal keep their model order.
		sortedRows.clear();
		sortedRows.addAll(rows);
		if (sortColumn != null) {
			Collections.sort(sortedRows, new ColumnOrder(sortColumn.getComparator(), descending));
		}
		// Redraw is suspended while items are rewritten and turned back on in finally, even if a
		// column throws.
		table.setRedraw(false);
		try {
			// Setting the item count grows or trims the SWT items to match the rows before they
			// are filled by index.
			table.setItemCount(sortedRows.size());
			// Selected rows are matched by equals and hashCode, so every displayed row equal to a
			// selected one is selected again.
			final Set selectedSet = new HashSet(selected);
			final List selectedIndices = new ArrayList();
			for (int row = 0; row < sortedRows.size(); row++) {
				final Object modelItem = sortedRows.get(row);
				final TableItem item = table.getItem(row);
				item.setData(modelItem);
				for (int col = 0; col < columns.size(); col++) {
					final Column column = (Column)columns.get(col);
					final String text = column.getText(modelItem);
					// A null cell text is shown as an empty string.
					item.setText(col, text != null ? text : "");
					column.prepareItem(item, col, modelItem);
				}
				if (selectedSet.contains(modelItem)) {
					selectedIndices.add(Integer.valueOf(row));
				}
			}
			final int[] indices = new int[selectedIndices.size()];
			for (int i = 0; i < indices.length; i++) {
				indices[i] = ((Integer)selectedIndices.get(i)).intValue();
			}
			// The index array replaces the whole selection; rows not found are simply not
			// selected.
			table.setSelection(indices);
		}
		finally {
			table.setRedraw(true);
		}
	}

	// ---- selection ----

	/** The selected rows in the displayed order. */
	@NotNull
	public List getSelectedRows() {
		final List result = new ArrayList();
		// A disposed table yields an empty list, so refreshes during shutdown select nothing.
		if (table.isDisposed()) {
			return result;
		}
		final int[] indices = table.getSelectionIndices();
		// Sorting the indices gives the selected rows in displayed order. Indices beyond
		// sortedRows are skipped.
		java.util.Arrays.sort(indices);
		for (int i = 0; i < indices.length; i++) {
			if (indices[i] < sortedRows.size()) {
				result.add(sortedRows.get(indices[i]));
			}
		}
		return result;
	}

	@NotNull
	public List getSelectedItems() {
		return getSelectedRows();
	}

	/** The first selected row, or null. */
	@Nullable
	public Object getSelectedItem() {
		final List selected = getSelectedRows();
		return selected.isEmpty() ? null : selected.get(0);
	}

	@Nullable
	public Object getSelection() {
		return getSelectedItem();
	}

	public int getSelectedIndex() {
		return table.getSelectionIndex();
	}

	public boolean hasSelection() {
		return table.getSelectionCount() > 0;
	}

	/** Selects the given rows (the others are deselected) and shows them. */
	public void setSelection(@NotNull Collection items) {
		// Refills the table with the given rows selected, scrolls to them and notifies selection
		// listeners. Items that are not among the rows are ignored.
		fillTable(items);
		table.showSelection();
		notifySelectionChanged();
	}

	public void select(@Nullable Object item) {
		setSelection(item != null ? Collections.singleton(item) : Collections.emptySet());
	}

	public void selectItem(@Nullable Object item) {
		select(item);
	}

	public void setSelection(@Nullable Object item) {
		select(item);
	}

	public void selectProfile(@Nullable Object item) {
		select(item);
	}

	public void selectIndex(int index) {
		// An index outside the displayed rows clears the selection.
		select(index >= 0 && index < sortedRows.size() ? sortedRows.get(index) : null);
	}

	/** The callback is run whenever the selection changes. */
	public void addRefreshCallback(@NotNull Producer2 callback) {
		selectionListeners.add(callback);
	}

	public void setProducer(@NotNull Producer2 callback) {
		addRefreshCallback(callback);
	}

	public void addChangeListener(@NotNull Observer listener) {
		changeListeners.add(listener);
	}

	public void addCloseListener(@NotNull CloseCallback callback) {
		closeListeners.add(callback);
	}

	void notifySelectionChanged() {
		// Iterates over a copy for the same reason as the change listeners.
		for (Iterator it = new ArrayList(selectionListeners).iterator(); it.hasNext(); ) {
			((Producer2)it.next()).produce();
		}
	}

	// ---- actions ----

	/** The action run on a double click or Enter. */
	public void setDefaultAction(@Nullable ActionBase action) {
		this.defaultAction = action;
	}

	public void setLogger(@Nullable ActionBase action) {
		setDefaultAction(action);
	}

	public void addPanel(@Nullable ActionBase action) {
		setDefaultAction(action);
	}

	/** Runs the default action on the selection, if it is enabled. */
	public void openSelected() {
		// The default action runs only when it is set, enabled, and at least one row is selected.
		if (defaultAction != null && defaultAction.isEnabled() && hasSelection()) {
			defaultAction.perform(table);
		}
	}

	/** A press of the action's key stroke in the table runs the action. */
	public void addAction(@NotNull ActionBase action) {
		KeyBindings.bind(action, table);
	}

	public void removePanel(@NotNull ActionBase action) {
		addAction(action);
	}

	public void addActionBinding(@NotNull ActionBase action, @NotNull AcceleratorKeys keyStroke) {
		KeyBindings.register(action, keyStroke, table);
	}

	/** Type-ahead search over the rows, matched by the given matcher. */
	public void addKeyFunction(@NotNull DefaultMatcher matcher) {
		TableSearch.open(this, matcher, false);
	}

	// ---- marking ----

	public void setHighlightColor(@Nullable Color color) {
		this.highlightColor = color;
		table.redraw();
	}

	/** Whether the row is drawn in the highlight colour. */
	public boolean isMarked(@NotNull Object item) {
		// The result depends only on whether a highlight colour is set, not on the row passed in.
		return highlightColor != null;
	}

	@Nullable
	public Color getMarkColor() {
		return highlightColor;
	}

	// ---- events ----

	void handleEvent(@NotNull Event event) {
		switch (event.type) {
		case SWT.Selection:
			// Header clicks arrive as Selection events from the TableColumn, whose data was set to
			// the Column in addColumn.
			if (event.widget instanceof TableColumn) {
				headerClicked((Column)event.widget.getData());
			}
			else {
				notifySelectionChanged();
			}
			break;
		case SWT.DefaultSelection:
			openSelected();
			break;
		case SWT.EraseItem:
		case SWT.MeasureItem:
		case SWT.PaintItem:
			// Owner-draw events for an index outside the known columns, or for an item without row
			// data, are left to SWT.
			if (event.index < 0 || event.index >= columns.size() || !(event.item instanceof TableItem)) {
				return;
			}
			final Object modelItem = event.item.getData();
			if (modelItem == null) {
				return;
			}
			final Column column = (Column)columns.get(event.index);
			if (event.type == SWT.EraseItem) {
				column.clearDetail(event);
			}
			else if (event.type == SWT.MeasureItem) {
				column.sizeItem(event, modelItem);
			}
			else {
				column.paintItem(event, modelItem);
			}
			break;
		case SWT.Dispose:
			// On dispose, every column is detached from this scope first, then every close
			// callback runs, each over a copy of its list.
			for (Iterator it = new ArrayList(columns).iterator(); it.hasNext(); ) {
				((Column)it.next()).detach(this);
			}
			for (Iterator it = new ArrayList(closeListeners).iterator(); it.hasNext(); ) {
				((CloseCallback)it.next()).execute();
			}
			break;
		default:
			break;
		}
	}

	private static final class TableEventListener implements Listener {
		private final SettingsScope owner;

		TableEventListener(SettingsScope owner) {
			this.owner = owner;
		}

		@Override
		public void handleEvent(Event event) {
			owner.handleEvent(event);
		}
	}

	/**
	 * The descending flag is passed to the comparator rather than reversing its result here.
	 */
	private static final class ColumnOrder implements java.util.Comparator {
		private final ItemComparator comparator;
		private final boolean descending;

		ColumnOrder(ItemComparator comparator, boolean descending) {
			this.comparator = comparator;
			this.descending = descending;
		}

		@Override
		public int compare(Object o1, Object o2) {
			return comparator.compare(o1, o2, descending);
		}
	}
}
