/*
 * Thread whose execute always throws a checked test exception wrapping a runtime exception, which
 * in turn wraps an InternalError.
 */
package nortania;

class LicenseTestWorker extends NamedThread {

	LicenseTestWorker(LicenseTestTask licensetesttask) {
		test = licensetesttask;
	}

	@Override
	protected void execute()
			throws LicenseTestException {
		throw new LicenseTestException(new RuntimeException("runtime-exception-message", new InternalError("internal-error-message")));
	}

	final LicenseTestTask test;
}
