/*
 * Saves the current root folder comparison as a new named profile. The action registers with the
 * node, and it is accepted only when the node is not enabled and the session has a root
 * comparison. executeOn builds a unique name from both directory paths, then shows a
 * RenameProfileDialog in save mode. SaveProfileTask handles the result and reads the
 * package-visible profileStore and panelHost fields.
 */
package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class NewProfileAction extends ObjectAction<CompareNode> {

	final Profiles profileStore;
	final SessionState panelHost;

	private final SyncSession selection;

	public NewProfileAction(@NotNull final CompareNode compareTree,
							@NotNull final Profiles profileStore,
							@NotNull final SessionState panelHost,
							@NotNull final SyncSession selection) {
		super(compareTree);

		this.profileStore = profileStore;
		this.panelHost = panelHost;
		this.selection = selection;

		compareTree.add(this);
	}

	@Override
	protected boolean accepts(@NotNull final CompareNode object) {
		if (object.isEnabled()) {
			return false;
		}

		return selection.getRootComparison() != null;
	}

	@Override
	protected void executeOn(@NotNull final CompareNode model) {
		final FolderComparison session = Assertions.checkNotNull(selection.getRootComparison());

		final File leftDir = session.getLeftFile();
		final File rightDir = session.getRightFile();

		final String suggestedName = suggestProfileName(leftDir, rightDir);
		final RenameProfileDialog dialog = new RenameProfileDialog(
				ProfileManagerTexts.getSaveAsNewProfileText(),
				"Enter the name of the new profile.",
				suggestedName,
				false,
				panelHost.getShellProvider());
		dialog.show(new SaveProfileTask(this, dialog, leftDir, rightDir));
	}

	private String suggestProfileName(final File leftDir,
									  final File rightDir) {
		final String baseName = FileUtils.removeTrailingSeparator(PathMap.abbreviatePath(leftDir)) +
				" - " + FileUtils.removeTrailingSeparator(PathMap.abbreviatePath(rightDir));

		// Append a counter until no existing profile has the name.
		String result = null;
		// Example: if profiles named "A - B" and "A - B (1)" already exist, i=0 and i=1 are taken
		// and i=2 yields "A - B (2)".
		for (int i = 0; i < Integer.MAX_VALUE; ++i) {
			result = baseName + (i == 0 ? "" : " (" + i + ")");

			if (profileStore.findProjectByName(result) == null) {
				break;
			}
		}

		return result;
	}
}
