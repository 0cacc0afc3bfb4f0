/*
 * Runnable that only calls setBusyStatus(true, "") on the owner.
 */
package nortania;

class ResetLicenseRunnable implements Runnable {

	ResetLicenseRunnable(LicenseDialogBase licensedialogbase) {
		owner = licensedialogbase;
	}

	@Override
	public void run() {
		owner.setBusyStatus(true, "");
	}

	final LicenseDialogBase owner;
}
