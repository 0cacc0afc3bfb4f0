/*
 * Result handler for the new-profile name dialog. On OK it creates a Project from the entered
 * name, the two directories and the panel host's settings holder cast to ProfileSettings. It then
 * adds the project to the owner's profile store and opens it.
 */
package nortania;

import java.io.File;

class SaveProfileTask extends ResultHandler {

	final NewProfileAction owner;
	final RenameProfileDialog nameDialog;
	final File leftDir;
	final File rightDir;

	SaveProfileTask(final NewProfileAction owner,
							   final RenameProfileDialog nameDialog,
							   final File leftDir,
							   final File rightDir) {
		this.owner = owner;
		this.nameDialog = nameDialog;
		this.leftDir = leftDir;
		this.rightDir = rightDir;
	}

	@Override
	protected void onOk() {
		final ProfileSettings settings = (ProfileSettings) owner.panelHost.getSettingsHolder();
		final Project project = Project.create(nameDialog.getEnteredName(), leftDir, rightDir, settings);
		owner.profileStore.addProject(project);

		owner.panelHost.openProject(project);
	}
}
