/*
 * Wraps the display context's shutdown as a Runnable that calls doShutdown.
 */
package nortania;

final class ShutdownRunnable implements Runnable {
	private final DisplayContext context;

	ShutdownRunnable( final DisplayContext context ) {
		this.context = context;
	}

	@Override
	public void run() {
		context.doShutdown();
	}
}
