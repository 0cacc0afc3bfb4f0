/*
 * Keeps Bounds records and dialog WindowStates per id and persists them under a key prefix. Dialog
 * states are created lazily from the stored size. save first copies each dialog's current stored
 * size back into its Bounds, then writes the sorted id list and one Bounds per id. load reads them
 * back and drops every cached WindowState.
 */
package com.miratra.common.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.WindowState;

import nortania.ConfigException;
import nortania.SettingsReader;
import nortania.SettingsWriter;

/**
 * Window bounds and dialog sizes kept per id, saved under a key prefix: the list of ids, then one Bounds per id.
 */
public final class BoundsSettings implements BoundsView {
	private final Map bounds = new HashMap();
	private final Map dialogStates = new HashMap();

	public BoundsSettings() {
	}

	@Override
	@NotNull
	public Bounds getBoundsOwner(@NotNull String id) {
		// Creating and registering the record means it is saved from now on, even if the window
		// never writes into it.
		Bounds result = (Bounds)bounds.get(id);
		if (result == null) {
			result = new Bounds();
			bounds.put(id, result);
		}
		return result;
	}

	@Override
	@NotNull
	public WindowState load(@NotNull String id) {
		return load(id, SWT.DEFAULT);
	}

	@Override
	@NotNull
	public WindowState load(@NotNull String id, int defaultWidth) {
		// States are cached per id, so defaultWidth only counts on the first call for an id.
		WindowState state = (WindowState)dialogStates.get(id);
		if (state == null) {
			final Bounds stored = (Bounds)bounds.get(id);
			// Only a positive stored size seeds the dialog; otherwise the state gets no size.
			final Point size = stored != null && stored.getWidth() > 0 && stored.getHeight() > 0
			                   ? new Point(stored.getWidth(), stored.getHeight()) : null;
			state = new WindowState(size, defaultWidth);
			dialogStates.put(id, state);
		}
		return state;
	}

	public void save(@NotNull String prefix, @NotNull SettingsWriter writer) throws ConfigException {
		for (Iterator it = dialogStates.entrySet().iterator(); it.hasNext();) {
			final Map.Entry entry = (Map.Entry)it.next();
			final Point size = ((WindowState)entry.getValue()).getStoredSize();
			if (size != null) {
				// This creates Bounds for dialogs that never had one; position and dpi factor stay
				// as they were.
				getBoundsOwner((String)entry.getKey()).setSize(size.x, size.y);
			}
		}

		final List ids = new ArrayList(bounds.keySet());
		// Sorting makes the written order independent of hash order.
		Collections.sort(ids);
		writer.setCollection(prefix + ".ids", ids);
		for (Iterator it = ids.iterator(); it.hasNext();) {
			final String id = (String)it.next();
			writer.setStorable(prefix + "." + id, (Bounds)bounds.get(id));
		}
	}

	public void load(@NotNull String prefix, @NotNull SettingsReader reader) throws ConfigException {
		final List ids = new ArrayList();
		reader.getCollection(prefix + ".ids", ids);
		// Because the states are cleared, WindowStates handed out earlier are no longer copied
		// back by save.
		bounds.clear();
		dialogStates.clear();
		for (Iterator it = ids.iterator(); it.hasNext();) {
			final String id = (String)it.next();
			final Bounds stored = (Bounds)reader.getStorable(prefix + "." + id, null);
			// Ids without a stored record are dropped.
			if (stored != null) {
				bounds.put(id, stored);
			}
		}
	}
}
