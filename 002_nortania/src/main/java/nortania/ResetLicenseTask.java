/*
 * Guarded task that LicenseFileResolver picks for states that are neither invalid nor allowed; it
 * only calls setBusyStatus(true, "") on the owner.
 */
package nortania;

class ResetLicenseTask extends GuardedTask {

	ResetLicenseTask(LicenseFileResolver licensefileresolver) {
		super(licensefileresolver.owner);
		resolver = licensefileresolver;
	}

	@Override
	protected void execute() {
		resolver.owner.setBusyStatus(true, "");
	}

	final LicenseFileResolver resolver;
}
