/*
 * Installs a test text source for BugFile and disables it. It then either starts ten workers that
 * each throw a checked test exception or throws a runtime exception holding the current time, with
 * even odds.
 */
package nortania;

public class LicenseTestTask extends ActionBase {

	@Override
	protected void run() {
		BugFile.setConfig(new LicenseTestProvider(this));
		BugFile.setEnabled(false);
		if (Math.random() < 0.5D) {
			for (int i = 0; i < 10; i++) {
				(new LicenseTestWorker(this)).start();
			}

		} else {
			throw new LicenseTestRuntimeException((new StringBuilder()).append(System.currentTimeMillis()).toString());
		}
	}

	TextSource provider;
}
