/*
 * Sets the owner's status, with an ellipsis appended, to say the outdated subscription license is
 * being renewed from the license holder's host.
 */
package nortania;

class OutdatedLicenseNotice extends GuardedTask {

	OutdatedLicenseNotice(LicenseFileResolver licensefileresolver) {
		super(licensefileresolver.owner);
		resolver = licensefileresolver;
	}

	@Override
	protected void execute() {
		resolver.owner.setStatus(Messages2.appendEllipsis("Trying to update outdated subscription license file from " + resolver.owner.licenseHolder.getHost()));
	}

	final LicenseFileResolver resolver;
}
