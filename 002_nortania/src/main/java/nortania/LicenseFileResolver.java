/*
 * Loads a chosen license file, classifies it with the owner's parser and queues a follow-up task
 * through QSwt.runLater. An expired subscription license gets a renewal request whose callback
 * parses the returned file, and any other expired license gets an expiry dialog. TRIAL_START leads
 * to the free-update-period dialog, and INVALID to an invalid-file dialog. An allowed state leads
 * to a parse task and any other state to a reset task. An exception anywhere leads to a generic
 * error dialog.
 */
package nortania;

import com.miratra.sync.gui.QSwt;
import java.io.File;

class LicenseFileResolver implements Runnable {

	LicenseFileResolver(LicenseDialogBase licensedialogbase, File file) {
		owner = licensedialogbase;
		licenseFile = file;
	}

	@Override
	public void run() {
		Runnable runnable = resolveLicense();
		// The result is null on the subscription renewal branch, where the request callback
		// carries the flow on instead.
		if (runnable != null) QSwt.runLater(runnable);
	}

	private Runnable resolveLicense() {
		Runnable taskToRun = null;
		try {
			FileInputSource fileinput = new FileInputSource(licenseFile);
			Pair boundfile = owner.licenseParser.loadLicense(fileinput);
			UpdateState providedFile = (UpdateState) boundfile.getFirst();
			LicenseType licenseFileStatus = owner.licenseParser.evaluateLicense(providedFile);
			if (licenseFileStatus == LicenseType.EXPIRED) {
				if (providedFile.isSubscribed()) {
					QSwt.runLater(new OutdatedLicenseNotice(this));
					// The second element of the loaded pair holds the raw bytes, which are sent
					// for renewal.
					owner.licenseHolder.sendRequest(new LicenseDownloadCallback(this), (byte[]) boundfile.getSecond());
				} else {
					taskToRun = new ExpiredLicenseDialog(this);
				}
				return taskToRun;
			}
			if (licenseFileStatus == LicenseType.TRIAL_START) {
				// The fallback text is passed only when a default non-subscription license can be
				// read from the same input; otherwise the dialog gets null.
				Pair defaultLicense = owner.licenseParser.readLicenseData(fileinput);
				if (defaultLicense != null) {
					// subscription licenses are not used as fallback
					if (((UpdateState) defaultLicense.getSecond()).isSubscribed()) {
						defaultLicense = null;
					}
				}
				String fallbackToDefaultLicense = defaultLicense != null ? owner.licenseParser.readText((byte[]) defaultLicense.getFirst()) : null;
				taskToRun = new FreeUpdatePeriodDialog(this, fallbackToDefaultLicense);
				return taskToRun;
			}
			if (licenseFileStatus == LicenseType.INVALID) taskToRun = new InvalidLicenseFileDialog(this);
			else if (licenseFileStatus.isAllowed()) taskToRun = owner.parseLicense((byte[]) boundfile.getSecond());
			else taskToRun = new ResetLicenseTask(this);
		} catch (Exception ex) {
			taskToRun = new LicenseErrorDialog(this);
		}
		return taskToRun;
	}

	final File		 licenseFile;
	final LicenseDialogBase	 owner;
}
