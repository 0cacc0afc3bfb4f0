/*
 * Checked exception with a fixed test message that wraps the given cause.
 */
package nortania;

class LicenseTestException extends Exception {

	LicenseTestException(Throwable throwable) {
		super("test-message", throwable);
	}
}
