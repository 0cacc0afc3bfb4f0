/*
 * Calls setBusyStatus(true, "") on the owner, then shows an info dialog saying the chosen file is
 * not a valid license file for the application.
 */
package nortania;

class InvalidLicenseFileDialog extends GuardedTask {

	InvalidLicenseFileDialog(LicenseFileResolver licensefileresolver) {
		super(licensefileresolver.owner);
		resolver = licensefileresolver;
	}

	@Override
	protected void execute() {
		// Unlike the other resolver dialogs, the status is reset before the dialog is shown rather
		// than after.
		resolver.owner.setBusyStatus(true, "");
		String message = "The specified file is no valid " + AppPaths.getName() + " license file.";
		String details = "Please specify the right one.";
		BaseDialog2 dialog = CheckedMessageDialog.showInfo(resolver.owner.getTitle(), message, details, null, false, resolver.owner.resources);
		dialog.show(ResultCallback.NO_CALLBACK);
	}

	final LicenseFileResolver resolver;
}
