/*
 * Runs when resolving a license file throws. Shows a warning that asks the user to choose a file
 * and reports the file as invalid, then calls setBusyStatus(true, "") on the owner.
 */
package nortania;

class LicenseErrorDialog extends GuardedTask {

	LicenseErrorDialog(LicenseFileResolver licensefileresolver) {
		super(licensefileresolver.owner);
		resolver = licensefileresolver;
	}

	@Override
	protected void execute() {
		CheckedMessageDialog.showWarning(resolver.owner.getTitle(), LicenseStrings.getChooseFileMessage(), LicenseStrings.getInvalidFileMessage(), false, null, resolver.owner.resources)
				.show(ResultCallback.NO_CALLBACK);
		resolver.owner.setBusyStatus(true, "");
	}

	final LicenseFileResolver resolver;
}
