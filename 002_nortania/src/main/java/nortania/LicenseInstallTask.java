/*
 * Shows the owner's license view in a dialog titled like the owner, and hands the held license
 * bytes to LicenseInstallListener to apply if the user confirms.
 */
package nortania;

class LicenseInstallTask extends GuardedTask {

	LicenseInstallTask(LicenseDialogBase licensedialogbase, UpdateState license1, byte licenseData[]) {
		super(licensedialogbase);
		owner = licensedialogbase;
		license = license1;
		data = licenseData;
	}

	@Override
	protected void execute() {
		BaseDialog2 dialog = new LicenseComposite(this, 0x10000860, owner.resources);
		dialog.setTitle(owner.getTitle());
		dialog.show(new LicenseInstallListener(this));
	}

	final byte data[];
	final UpdateState license;
	final LicenseDialogBase owner;
}
