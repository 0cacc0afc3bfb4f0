/*
 * Waits half a second, then sends the held license bytes through the owner's license holder, and
 * LicenseSyncCallback handles the returned file.
 */
package nortania;

class LicenseSyncRunnable implements Runnable {

	LicenseSyncRunnable(LicenseDialogBase licensedialogbase, byte licenseData[]) {
		owner = licensedialogbase;
		data = licenseData;
	}

	@Override
	public void run() {
		Sleeper.sleep(0.5D);
		owner.licenseHolder.sendRequest(new LicenseSyncCallback(this), data);
	}

	final byte data[];
	final LicenseDialogBase owner;
}
