package nortania;

/**
 * Always-enabled text source that forwards getText to the test task's provider field, read at each
 * call.
 */
class LicenseTestProvider implements TextSource {

	LicenseTestProvider(LicenseTestTask licensetesttask) {
		task = licensetesttask;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public String getText() {
		return task.provider.getText();
	}

	final LicenseTestTask task;
}
