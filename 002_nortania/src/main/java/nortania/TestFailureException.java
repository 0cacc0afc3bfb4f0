/*
 * Unchecked exception with a fixed message that wraps a given cause.
 */
package nortania;

/**
 * Test utility class.
 * 
 */
class TestFailureException extends RuntimeException {
	TestFailureException( final Throwable cause ) {
		super( "test-message", cause );
	}
}
