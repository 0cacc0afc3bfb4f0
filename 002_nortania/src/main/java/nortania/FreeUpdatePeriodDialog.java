/*
 * Tells the user that the license's free update period does not cover this version and suggests
 * using an older version or buying an update. It then calls setBusyStatus(true, "") on the owner.
 */
package nortania;

class FreeUpdatePeriodDialog extends GuardedTask {

	FreeUpdatePeriodDialog(LicenseFileResolver licensefileresolver, String reason) {
		super(licensefileresolver.owner);
		this.reason = reason;
		resolver = licensefileresolver;
	}

	@Override
	protected void execute() {
		String description = "The free update period for this license does not cover this version.";
		String hint = "You may use an older " + AppPaths.getName() + " version or purchase an update license.";
		BaseDialog2 dialog;
		// A non-null reason is the fallback license text from LicenseFileResolver, and only then
		// is a purchase action offered; otherwise a plain info dialog is shown.
		if (reason != null) {
			LicenseTexts2 licensetexts = ((LicenseDialogBase)resolver.owner).context.createLicenseSource(resolver.owner.licenseParser);
			String buyLabel = RegisterTexts.getPurchaseLabel(true);
            dialog = DiffActionItem.create(resolver.owner.getTitle(), description, hint, buyLabel, licensetexts.lookup("register", reason), true, resolver.owner.resources);
		} else {
			dialog = CheckedMessageDialog.showInfo(resolver.owner.getTitle(), description, hint, null, false, resolver.owner.resources);
		}
		dialog.show(ResultCallback.NO_CALLBACK);
		resolver.owner.setBusyStatus(true, "");
	}

	final String reason;
	final LicenseFileResolver resolver;
}
