/*
 * Applies license bytes returned by a sync request to the sync runnable's owner, passing true, and
 * then calls setBusy(true) on it.
 */
package nortania;

class LicenseApplyTask extends GuardedTask {

	LicenseApplyTask(LicenseSyncCallback licensesynccallback, byte licenseData[]) {
		super(licensesynccallback.runnable.owner);
		callback = licensesynccallback;
		data = licenseData;
	}

	@Override
	protected void execute() {
		callback.runnable.owner.applyLicense(data, true);
		callback.runnable.owner.setBusy(true);
	}

	final LicenseSyncCallback callback;
	final byte data[];
}
