/*
 * Handles a file downloaded to renew an outdated subscription license by queuing, through
 * QSwt.runLater, a status notice and then a parse of the new bytes.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

class LicenseDownloadCallback extends LicenseUpdateTask {

	LicenseDownloadCallback(LicenseFileResolver licensefileresolver) {
		super(licensefileresolver.owner);
		resolver = licensefileresolver;
	}

	@Override
	public void onFile(byte licenseData[]) {
		QSwt.runLater(new NewLicenseNotice(this));
		QSwt.runLater(resolver.owner.parseLicense(licenseData));
	}

	final LicenseFileResolver resolver;
}
