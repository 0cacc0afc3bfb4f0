package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.miratra.sync.gui.QSwt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a directory compare window shows: the comparison of its two directories, the name filter of its profile, the
 * file entries the view options of {@link CompareTree} let through, and the entries selected in the view.
 * {@link #refresh} computes the entries anew and shows them (e.g. after their states changed), {@link #runUpdate}
 * also hands them to the {@link ChangeModel}.
 */
public final class ComparisonModel implements ToggleModel {
	private final StatusFactory entryBuilder;
	private final ChangeModel changeModel;
	private final List listeners = new ArrayList();
	private final List entries = new ArrayList();
	private final List allEntries = new ArrayList();
	private List selection = Collections.EMPTY_LIST;
	private FolderComparison root;
	private FindObjectConfiguration filter;
	private SettingsScope view;
	private boolean busy;
	private boolean dirty;

	public ComparisonModel(@NotNull CompareTree tree, @NotNull ChangeModel changeModel) {
		if (tree == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if (changeModel == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		this.entryBuilder = tree.createBuilder();
		this.changeModel = changeModel;
	}

	public void addListener(@NotNull Runnable listener) {
		listeners.add(listener);
	}

	public boolean isEmpty() {
		return root == null;
	}

	@Nullable
	public Object getRoot() {
		return root;
	}

	@Nullable
	public FindObjectConfiguration getFilter() {
		return filter;
	}

	/**
	 * Drops the comparison shown and keeps the name filter of the profile to come (null: none).
	 */
	public void setInput(@Nullable FindObjectConfiguration filter) {
		QSwt.checkSwtThread();
		this.root = null;
		this.filter = filter;
		this.selection = Collections.EMPTY_LIST;
		refresh();
		runUpdate();
	}

	/**
	 * Shows a new comparison.
	 *
	 * @param clearSelection whether the selection is dropped
	 * @param update         whether the views are updated at once
	 */
	public void setInput(@NotNull FolderComparison root, boolean clearSelection, boolean update) {
		if (root == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		QSwt.checkSwtThread();
		this.root = root;
		if (clearSelection) {
			this.selection = Collections.EMPTY_LIST;
		}
		refresh();
		if (update) {
			runUpdate();
		}
	}

	/**
	 * Computes the entries anew from the comparison and the view options and shows them.
	 */
	public void refresh() {
		entries.clear();
		allEntries.clear();
		entryBuilder.createStatus(root, entries, allEntries);
		final List kept = new ArrayList(selection);
		kept.retainAll(allEntries);
		selection = kept;
		dirty = true;
		fireChanged();
	}

	/**
	 * Hands changed entries to the change model, and shows entries and selection.
	 */
	public void runUpdate() {
		if (dirty) {
			dirty = false;
			changeModel.setItems(entries);
		}
		fireChanged();
	}

	private void fireChanged() {
		for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext(); ) {
			((Runnable) it.next()).run();
		}
	}

	@Override
	public void setDirty(boolean dirty) {
		if (dirty) {
			refresh();
			runUpdate();
		} else {
			this.dirty = false;
		}
	}

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	/**
	 * The file entries the view options let through, in their order.
	 */
	@NotNull
	public List getEntries() {
		return Collections.unmodifiableList(entries);
	}

	@NotNull
	public List getSelection() {
		return selection;
	}

	/**
	 * Selects the given entries; {@link #runUpdate} shows the selection in the views.
	 */
	public void setSelection(@NotNull List selection) {
		this.selection = new ArrayList(selection);
	}

	public int getSelectedCount() {
		return selection.size();
	}

	/**
	 * The table that shows the entries; {@link #createTableWriter} writes its columns.
	 */
	public void setView(@NotNull SettingsScope view) {
		this.view = view;
	}

	@NotNull
	public TextTableWriter createTableWriter(String columnSeparator, String rowTerminator, boolean alignColumns) {
		return new TextTableWriter(view, columnSeparator, rowTerminator, alignColumns);
	}
}
