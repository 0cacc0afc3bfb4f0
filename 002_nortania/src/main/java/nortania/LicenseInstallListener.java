/*
 * Handles the install dialog's result: OK applies the task's license bytes with false. Every
 * result then calls setBusyStatus(true, "") on the owner.
 */
package nortania;

class LicenseInstallListener extends ResultHandler {

	LicenseInstallListener(LicenseInstallTask licenseinstalltask) {
		task = licenseinstalltask;
	}

	@Override
	protected void onOk() {
		task.owner.applyLicense(task.data, false);
	}

	@Override
	public void onResult(int i) {
		super.onResult(i);
		task.owner.setBusyStatus(true, "");
	}

	final LicenseInstallTask task;
}
