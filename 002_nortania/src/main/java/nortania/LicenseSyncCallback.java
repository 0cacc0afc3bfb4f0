/*
 * Receives the file returned by a sync request and queues a LicenseApplyTask with those bytes
 * through QSwt.runLater.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

class LicenseSyncCallback extends LicenseUpdateTask {

	LicenseSyncCallback(LicenseSyncRunnable licensesyncrunnable) {
		super(licensesyncrunnable.owner);
		runnable = licensesyncrunnable;
	}

	@Override
	public void onFile(byte licenseData[]) {
		QSwt.runLater(new LicenseApplyTask(this, licenseData));
	}

	final LicenseSyncRunnable runnable;
}
