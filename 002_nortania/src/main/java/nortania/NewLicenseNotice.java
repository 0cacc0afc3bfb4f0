/*
 * Sets the resolver owner's status to "Got new license" with an ellipsis appended once a renewed
 * license file has arrived.
 */
package nortania;

class NewLicenseNotice extends GuardedTask {

	NewLicenseNotice(LicenseDownloadCallback licensedownloadcallback) {
		super(licensedownloadcallback.resolver.owner);
		callback = licensedownloadcallback;
	}

	@Override
	protected void execute() {
		callback.resolver.owner.setStatus(Messages2.appendEllipsis(new String("Got new license")));
	}

	final LicenseDownloadCallback callback;
}
