package nortania;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The selection of a {@link SettingsScope} as the target of the actions on it: the registered actions
 * (and refreshers) are refreshed whenever the selection changes.
 */
public class TableSelection<T> extends ActionGroup {
	private final SettingsScope scope;
	private boolean active;

	@NotNull
	public static <T> TableSelection<T> create(@NotNull SettingsScope scope) {
		final TableSelection<T> selection = new TableSelection<T>(scope);
		selection.setActive(true);
		return selection;
	}

	@NotNull
	public static <T> TableSelection<T> create(@NotNull ListTableHost host) {
		return create(host.getView());
	}

	public TableSelection(@NotNull SettingsScope scope) {
		this.scope = scope;
		scope.addRefreshCallback(new SelectionRefresher(this));
	}

	@NotNull
	public final SettingsScope getScope() {
		return scope;
	}

	/** While inactive, selection changes do not refresh the actions. */
	public final void setActive(boolean active) {
		this.active = active;
		if (active) {
			runAll();
		}
	}

	public final boolean isActive() {
		return active;
	}

	/** Refreshes the actions, e.g. after a value they depend on changed. */
	public final void notifyChanged() {
		if (active) {
			runAll();
		}
	}

	/** The selected rows, in the displayed order. */
	@NotNull
	public final Set getSelectedRows() {
		return new LinkedHashSet(scope.getSelectedRows());
	}

	@NotNull
	public final Set getSelectedEntries() {
		return getSelectedRows();
	}

	/** The selected row if exactly one is selected, else null. */
	@Nullable
	public final T getSingleSelected() {
		final List rows = scope.getSelectedRows();
		return rows.size() == 1 ? (T)rows.get(0) : null;
	}

	public final int getSelectedIndex() {
		return scope.getSelectedIndex();
	}

	/** Adds an action that acts on this selection and refreshes it now. */
	public final void addAction(@NotNull ObjectAction action) {
		run(action);
	}

	public final void addListener(@NotNull ObjectAction action) {
		run(action);
	}

	public final void addPredicate(@NotNull ObjectAction action) {
		run(action);
	}

	public final void register(@NotNull ObjectAction action) {
		run(action);
	}

	public final void addRefresher(@NotNull Refreshable3 refresher) {
		add(refresher);
		refresher.refresh();
	}

	public final void removeAction(@NotNull ObjectAction action) {
		remove(action);
	}

	private static final class SelectionRefresher implements Producer2 {
		private final TableSelection owner;

		SelectionRefresher(TableSelection owner) {
			this.owner = owner;
		}

		@Override
		public void produce() {
			owner.notifyChanged();
		}
	}
}
