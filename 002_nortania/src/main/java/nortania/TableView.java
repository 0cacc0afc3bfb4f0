/*
 * Keeps a SettingsScope showing the rows of an ObservableList. One ModelObserver is moved from the
 * old list to the new one in setModel, and on every list change it pushes the whole list into the
 * view again.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Shows an {@link ObservableList} in a {@link SettingsScope}: the rows follow every change of the list.
 */
public class TableView<T> implements ListTableHost {
	private final SettingsScope view;
	private final Action2 listObserver = new ModelObserver(this);
	private ObservableList model = new ObservableList();

	public TableView(@NotNull SettingsScope view) {
		this.view = view;
	}

	@NotNull
	@Override
	public final SettingsScope getView() {
		return view;
	}

	public final void setModel(@NotNull ObservableList model) {
		// Detach first, so that the old list cannot push its rows into the view after the swap.
		// The initial empty list means there is always a list to detach from.
		this.model.removeObserver(listObserver);
		this.model = model;
		model.addObserver(listObserver);
		view.setRows(model);
	}

	@NotNull
	public final ObservableList getModel() {
		return model;
	}

	@NotNull
	@Override
	public final ObservableList getItems() {
		return model;
	}

	private static final class ModelObserver implements Action2 {
		private final TableView owner;

		ModelObserver(TableView owner) {
			this.owner = owner;
		}

		@Override
		public void execute() {
			owner.view.setRows(owner.model);
		}
	}
}
