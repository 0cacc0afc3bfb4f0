/*
 * Unchecked exception with a caller-supplied message, thrown by LicenseTestTask.
 */
package nortania;

public class LicenseTestRuntimeException extends RuntimeException {

	LicenseTestRuntimeException(String message) {
		super(message);
	}
}
