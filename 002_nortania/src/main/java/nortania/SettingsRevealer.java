/*
 * Reveals files for the information tab through the base revealer. When revealing fails with an
 * IOException, it posts an error dialog titled like the panel that names the file manager and asks
 * the user to open the settings directory manually.
 */
package nortania;

import java.io.File;
import java.io.IOException;

class SettingsRevealer extends RevealInFinder {

	SettingsRevealer(LicenseInfoPanel licenseinfopanel, ReportSource reportsource) {
		super(reportsource);
		panel = licenseinfopanel;
	}

	@Override
	protected void onRevealError(IOException ioexception, File file) {
		String message = "Could not reveal the settings directory in the " + getManagerName() + ".";
		String details = "Please open it manually.";
		BugDialogs.postErrorDialogChecked(panel.getTitle(), message, details, false, panel.getContext());
	}

	final LicenseInfoPanel	panel;
}
