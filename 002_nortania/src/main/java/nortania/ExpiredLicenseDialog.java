/*
 * Shows a dialog saying the license file has expired, with a purchase button whose action comes
 * from the owner's license source looked up under "register". It then calls setBusyStatus(true,
 * "") on the owner.
 */
package nortania;

class ExpiredLicenseDialog extends GuardedTask {

	ExpiredLicenseDialog(LicenseFileResolver licensefileresolver) {
		super(licensefileresolver.owner);
		resolver = licensefileresolver;
	}

	@Override
	protected void execute() {
		String buyLabel = RegisterTexts.getPurchaseLabel(false);
		BaseDialog2 dialog = DiffActionItem.create(resolver.owner.getTitle(), "Your license file has been expired.", "Please purchase an update license.", buyLabel, (
				(LicenseDialogBase)resolver.owner).context.createLicenseSource(resolver.owner.licenseParser).lookup("register", null), true, resolver.owner.resources);
		dialog.show(ResultCallback.NO_CALLBACK);
		resolver.owner.setBusyStatus(true, "");
	}

	final LicenseFileResolver resolver;
}
