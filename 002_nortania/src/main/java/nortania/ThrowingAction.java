/*
 * Thread body whose execute always throws TestFailureException, chaining a RuntimeException and an
 * InternalError as causes.
 */
package nortania;

/**
 * Test utility class.
 * 
 */
class ThrowingAction extends NamedThread {
	final ErrorTestTask task;

	ThrowingAction( final ErrorTestTask task ) {
		this.task = task;
	}

	@Override
	protected void execute() {
		throw new TestFailureException( new RuntimeException( "runtime-exception-message", new InternalError( "internal-error-message" ) ) );
	}
}
