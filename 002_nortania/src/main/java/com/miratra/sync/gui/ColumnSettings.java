/*
 * Holds a table's column layout (all column names in their stored order, the visible subset, sort
 * orders and per-column width states) and reads and writes it through the settings reader and
 * writer. setState replaces the layout, load merges stored values over it, and save writes it
 * back. Names are stored as one tab-joined string, so the tab character may not appear in any
 * name. createRegistry ties the stored type tags to the factories that rebuild these objects.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.Assertions;
import nortania.CollectionUtils;
import nortania.ConfigException;
import nortania.ObjectRegistry;
import nortania.Registry;
import nortania.SettingsReader;
import nortania.SettingsWriter;
import nortania.SortSpec;
import nortania.Storable;
import nortania.StringUtils;

public final class ColumnSettings implements Storable {

	/**
	 * Looks the name up in the visible set only; a name in columnNames but not in
	 * visibleColumnNames counts as hidden.
	 */
	boolean isVisibleColumn(@NotNull String prop) {
		return visibleColumnNames.contains(prop);
	}

	/**
	 * Scans the width list in order and returns the first entry whose id equals prop, or null when
	 * no entry matches.
	 */
	@Nullable
	ColumnState findColumnWidth(@NotNull String prop) {
		for (Iterator iter = columnWidths.iterator(); iter.hasNext();) {
			ColumnState oldWidth = (ColumnState) iter.next();
			if (oldWidth.getId().equals(prop))
				return oldWidth;
		}
		return null;
	}

	/**
	 * Kept in insertion order because load and save keep the column order through this set.
	 */
	private final Set columnNames = new LinkedHashSet();
	/**
	 * Unordered set, so save sorts a copy before writing it.
	 */
	private final Set visibleColumnNames = new HashSet();
	private final List sortOrders = new ArrayList();
	private final List columnWidths = new ArrayList();

	@NotNull
	Set getColumnNames() {
		return Collections.unmodifiableSet(columnNames);
	}

	@NotNull
	public List getSortOrders() {
		return Collections.unmodifiableList(sortOrders);
	}

	/**
	 * Requires every visible name to be a column name, or the assertion fails before any field is
	 * touched. A null sortOrders keeps the current sort orders, while the other three lists always
	 * replace the current contents.
	 */
	public void setState(@NotNull List columnNames, @NotNull List visibleColumnNames, List sortOrders, @NotNull List columnWidths) {
		Assertions.check(columnNames.containsAll(visibleColumnNames));

		this.columnNames.clear();
		this.columnNames.addAll(columnNames);
		this.visibleColumnNames.clear();
		this.visibleColumnNames.addAll(visibleColumnNames);
		this.columnWidths.clear();
		this.columnWidths.addAll(columnWidths);
		if (sortOrders != null) {
			this.sortOrders.clear();
			this.sortOrders.addAll(sortOrders);
		}
	}

	/**
	 * Invariant: Column names must not contain '\t'. Separation character must
	 * be changed if this happens.
	 */
	@NotNull
	private static String joinNames(@NotNull Collection names) {
		// For example ["Name", "Size"] becomes "Name\tSize", with no tab after the last name.
		StringBuilder result = new StringBuilder();
		for (Iterator iter = names.iterator(); iter.hasNext();) {
			String name = (String) iter.next();
			// A tab inside a name would later be split into two names, so the assertion stops it
			// here.
			Assertions.check(!name.contains("\t"));
			result.append(name);
			if (iter.hasNext())
				result.append("\t");
		}
		return result.toString();
	}

	/**
	 * Clears the target first, so its old contents are replaced by the split names rather than
	 * merged with them.
	 */
	private static void splitNamesInto(@NotNull String joinedNames, @NotNull Collection result) {
		result.clear();
		result.addAll(StringUtils.splitWithDelimiters(joinedNames, "\t", false));
	}

	/**
	 * @see nortania.Storable#load(nortania.SettingsReader)
	 */
	@Override
	public void load(@NotNull SettingsReader data) throws ConfigException {
		// The current names, joined, are passed as the second argument to getString, so the
		// current layout is what gets split back when that value is returned.
		splitNamesInto(data.getString("columnNames", joinNames(columnNames)), columnNames);
		splitNamesInto(data.getString("visibleColumnNames", joinNames(visibleColumnNames)), visibleColumnNames);
		// When no visible names were read, the alternative key "visibleColumns" fills the set
		// instead.
		if (visibleColumnNames.isEmpty())
			data.getCollection("visibleColumns", visibleColumnNames);
		data.getCollectionChild("sortOrders", sortOrders);
		// The key "sortOrder" is read only when "sortOrders" gave no entries.
		if (sortOrders.isEmpty())
			data.getCollectionChild("sortOrder", sortOrders);
		data.getCollectionChild("columnWidths", columnWidths);
		// Drops each width entry whose width and width2x are both zero or negative, so only
		// entries with a usable width stay.
		for (Iterator iter = columnWidths.iterator(); iter.hasNext();) {
			ColumnState state = (ColumnState) iter.next();
			if (state.getWidth() <= 0 && state.getWidth2x() <= 0)
				iter.remove();
		}
	}

	/**
	 * @see nortania.Storable#save(nortania.SettingsWriter)
	 */
	@Override
	public void save(@NotNull SettingsWriter data) throws ConfigException {
		data.setString("columnNames", joinNames(columnNames));
		// Sorting gives the hash set a fixed order in the saved string.
		data.setString("visibleColumnNames", joinNames(CollectionUtils.sortedCopy(visibleColumnNames)));
		data.setCollectionChild("sortOrders", sortOrders);
		data.setCollectionChild("columnWidths", columnWidths);
	}

	/**
	 * Maps each stored type tag to the factory that creates its object; registerWithClass also
	 * ties the tag to a class.
	 */
	public static Registry createRegistry() {
		ObjectRegistry registry = new ObjectRegistry();
		registry.registerWithClass("QColumnSettings", ColumnSettings.class, new ColumnSettingsFactory());
		registry.register("LargeTreeUiSettings", new DefaultColumnLayoutFactory());
		registry.register("TableUiSettings", new AltColumnLayoutFactory());
		registry.registerWithClass("TableColumnSortOrder", SortSpec.class, new ComboPanelFactory());
		registry.registerWithClass("ColumnWidth", ColumnState.class, new ColumnStateFactory());
		registry.register("TableColumnWidth", new AltColumnStateFactory());
		return registry;
	}
}
