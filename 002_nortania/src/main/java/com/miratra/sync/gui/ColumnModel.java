/*
 * Tracks registered columns, each with its ColumnInfo, in an insertion-ordered map whose key order
 * is the column order. Columns are added first; restoreLayout then reorders them and replaces
 * their infos from saved ColumnSettings, setVisibleColumns reorders them from a chosen list, and
 * getColumnStates returns the widths worth saving. Settings entries matching no column are kept
 * aside by name.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ColumnModel {
	/**
	 * Key order is display order; restoreLayout and setVisibleColumns reorder by rebuilding the
	 * map.
	 */
	private final Map columns;
	/**
	 * Infos for setting names that match no registered column, keyed by name; reset at each
	 * restore.
	 */
	private final Map hiddenStates;
	
	public ColumnModel() {
		this.columns = new LinkedHashMap();
		this.hiddenStates = new LinkedHashMap();
	}
	
	public void addColumn(Column column, boolean defaultVisible) {
		if (column == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		// Both widths start at 0, meaning unset, until restored or set.
		this.columns.put(column, new ColumnInfo(defaultVisible, defaultVisible, 0, 0, null));
	}
	
	public void addColumnWithWidth(Column column, boolean defaultVisible, int width) {
		if (column == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		// width is the scale-1 width; scale 2 derives it by doubling until width2x is set.
		this.columns.put(column, new ColumnInfo(defaultVisible, defaultVisible, width, 0, null));
	}
	
	/**
	 * Example: columns A,B,C and settings names C,X,A give order C,A,B, with X kept in
	 * hiddenStates and B keeping its old info.
	 */
	public void restoreLayout(ColumnSettings settings) {
		if (settings == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		this.hiddenStates.clear();
		Map unprocessedColumns = new LinkedHashMap();
		for (Iterator i = this.columns.keySet().iterator(); i.hasNext();) {
			Column column = (Column) i.next();
			unprocessedColumns.put(column.getId(), column);
		}
		Map processedColumns = new LinkedHashMap();
		for (Iterator i = settings.getColumnNames().iterator(); i.hasNext();) {
			String name = (String) i.next();
			// Removing marks a column as matched; a name repeated in settings finds nothing the
			// second time and is stored in hiddenStates.
			Column column = (Column) unprocessedColumns.remove(name);
			boolean isHiddenColumn = column == null;
			// The short-circuit keeps columns.get from running with a null column; known columns
			// keep the default they were registered with.
			boolean defaultVisible = isHiddenColumn || ((ColumnInfo) this.columns.get(column)).defaultVisible;
			boolean visible = settings.isVisibleColumn(name);
			ColumnState state = settings.findColumnWidth(name);
			ColumnInfo columnInfo = new ColumnInfo(defaultVisible, visible, state != null ? state.getWidth() : 0, state != null ? state.getWidth2x() : 0, null);
			if (isHiddenColumn) {
				this.hiddenStates.put(name, columnInfo);
			} else {
				processedColumns.put(column, columnInfo);
			}
		}
		// Columns the settings do not name go after all named ones, in their current order, with
		// their old info.
		for (Iterator it = unprocessedColumns.keySet().iterator(); it.hasNext();) {
			String name = (String) it.next();
			Column column = (Column) unprocessedColumns.get(name);
			processedColumns.put(column, this.columns.get(column));
		}
		this.columns.clear();
		this.columns.putAll(processedColumns);
	}
	
	public Collection getColumns() {
		Collection collection = Collections.unmodifiableCollection(this.columns.keySet());
		if (collection == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null")); //$NON-NLS-1$
		}
		return collection;
	}
	
	public List getVisibleColumns() {
		List visibleColumns = new ArrayList();
		for (Iterator i = this.columns.keySet().iterator(); i.hasNext();) {
			Column column = (Column) i.next();
			if (((ColumnInfo) this.columns.get(column)).visible) {
				visibleColumns.add(column);
			}
		}
		// With nothing visible, each column's visibility is reset to its default as a side effect,
		// so the result is empty only if no column is default-visible.
		if (visibleColumns.isEmpty()) {
			for (Iterator i = this.columns.keySet().iterator(); i.hasNext();) {
				Column column = (Column) i.next();
				ColumnInfo columnInfo = (ColumnInfo) this.columns.get(column);
				columnInfo.visible = columnInfo.defaultVisible;
				if (columnInfo.visible) {
					visibleColumns.add(column);
				}
			}
		}
		if (visibleColumns == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null")); //$NON-NLS-1$
		}
		return visibleColumns;
	}
	
	/**
	 * Listed columns become visible and come first, in list order; the rest follow hidden in their
	 * previous order. Example: A,B,C with [C,A] gives C,A visible, then B hidden.
	 */
	public void setVisibleColumns(List list) {
		if (list == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		Map newColumns = new LinkedHashMap();
		for (Iterator i = list.iterator(); i.hasNext();) {
			Column column = (Column) i.next();
			// Removal leaves exactly the unlisted columns in the map; a column listed twice is
			// found only the first time.
			ColumnInfo columnInfo = (ColumnInfo) this.columns.remove(column);
			if (columnInfo == null) {
				continue; // skip columns unknown to this model
			}
			columnInfo.visible = true;
			newColumns.put(column, columnInfo);
		}
		for (Iterator it = this.columns.keySet().iterator(); it.hasNext();) {
			Column column = (Column) it.next();
			ColumnInfo columnInfo = (ColumnInfo) this.columns.get(column);
			columnInfo.visible = false;
			newColumns.put(column, columnInfo);
		}
		this.columns.clear();
		this.columns.putAll(newColumns);
	}
	
	public int getColumnCount() {
		return this.columns.size();
	}
	
	public int getVisibleCount() {
		int count = 0;
		for (Iterator i = this.columns.values().iterator(); i.hasNext();) {
			ColumnInfo columnInfo = (ColumnInfo) i.next();
			if (columnInfo.isVisible()) {
				count++;
			}
		}
		return count;
	}
	
	public int getHiddenCount() {
		// Names held in hiddenStates are not counted.
		return this.columns.size() - this.getVisibleCount();
	}
	
	public ColumnInfo getColumnInfo(Column column) {
		if (column == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		// An unregistered column fails with IllegalStateException rather than returning null.
		ColumnInfo columnInfo = (ColumnInfo) this.columns.get(column);
		if (columnInfo == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null")); //$NON-NLS-1$
		}
		return columnInfo;
	}
	
	public List getColumnStates() {
		List states = new ArrayList(this.columns.size());
		for (Iterator i = this.columns.keySet().iterator(); i.hasNext();) {
			Column column = (Column) i.next();
			ColumnInfo columnInfo = (ColumnInfo) this.columns.get(column);
			// Columns with neither width set are omitted, so only sized columns are saved.
			if (columnInfo.width > 0 || columnInfo.width2x > 0) {
				states.add(new ColumnState(column.getId(), columnInfo.width, columnInfo.width2x));
			}
		}
		if (states == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null")); //$NON-NLS-1$
		}
		return states;
	}

}
