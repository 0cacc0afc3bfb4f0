/*
 * Command that opens a DirectoryProfileDialog for the selected profile in a table. It listens to
 * the selection and is accepted only when getSingleSelected returns an item. On OK,
 * RemoveProfileTask notifies the host of the change and selects the profile again.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class NewProfileCommand extends SelectionPredicate<TableSelection> {
	final SettingsScope host;
	private final ShellProvider profileStore;

	public NewProfileCommand(@NotNull final TableSelection selection,
							 @NotNull final SettingsScope host,
							 @NotNull final ShellProvider profileStore) {
		super(selection);
		this.host = host;
		this.profileStore = profileStore;

		setName(UiStrings.getEditDirectoriesTitle());
		setToolTip("");

		selection.addListener(this);
	}

	@Override
	protected boolean accepts(@NotNull final TableSelection object) {
		return object.getSingleSelected() != null;
	}

	@Override
	protected void executeOn(@NotNull final TableSelection model) {
		final Project profile = (Project)Assertions.checkNotNull(model.getSingleSelected());

		final DirectoryProfileDialog dialog = new DirectoryProfileDialog(profile, profileStore);
		dialog.show(new RemoveProfileTask(this, profile));
	}
}
