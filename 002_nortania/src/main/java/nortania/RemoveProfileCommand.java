/*
 * Delete command, bound to the Delete key, that removes the selected rows from the table's items
 * and then clears the table's selection. It listens to the selection. It is accepted only when at
 * least one row is selected and no selected profile, once resolved through the ProfilesPanel, is
 * the current project of an open session tab.
 */
package nortania;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.AcceleratorKeys;

final class RemoveProfileCommand extends SelectionPredicate<TableSelection> {

	private final ProfilesPanel pruner;
	private final TableView profileStore;
	private final DisplayContext panel;

	public RemoveProfileCommand(@NotNull final TableSelection selectionAware,
								@NotNull final ProfilesPanel pruner,
								@NotNull final TableView profileStore,
								@NotNull final DisplayContext panel) {
		super(selectionAware);
		this.pruner = pruner;
		this.profileStore = profileStore;
		this.panel = panel;

		setName(Messages2.getDeleteText());
		setToolTip("");

		final AcceleratorKeys shortcut =
				AcceleratorKeys.create(0, SWT.DEL);
		setKeystroke(shortcut);

		selectionAware.addListener(this);
	}

	@Override
	protected boolean accepts(@NotNull final TableSelection object) {
		final Set selectedRows = object.getSelectedRows();

		if (selectedRows.isEmpty()) {
			return false;
		}

		for (Object obj : selectedRows) {
			final Project profile = pruner.resolveProfile((Project) obj);

			if (isProfileInUse(profile)) {
				return false;
			}
		}

		return true;
	}

	@Override
	protected void executeOn(@NotNull final TableSelection model) {
		// Removes the selected row objects themselves, not the resolved profiles that accepts
		// checked.
		profileStore.getItems().removeAll(model.getSelectedRows());
		profileStore.getView().setSelection(Collections.emptySet());
	}

	private boolean isProfileInUse(final Project profile) {
		// Tabs that are not SessionState are skipped. The comparison is by identity, so the
		// resolved profile must be the very object that the session holds.
		for (AppWindow tabItem : (Collection<AppWindow>) panel.getTabs()) {
			if (!(tabItem instanceof SessionState)) {
				continue;
			}

			if (((SessionState) tabItem).getCurrentProject() == profile) {
				return true;
			}
		}

		return false;
	}
}
