/*
 * Holds parsed command-line options and, when run on whatever thread executes it, hands them to
 * the app container's request dispatch.
 */
package nortania;

final class OpenRequestTask implements Runnable {
	private final AppContainer app;
	private final CommandLineOptions options;

	OpenRequestTask( final AppContainer app, final CommandLineOptions options ) {
		this.app = app;
		this.options = options;
	}

	@Override
	public void run() {
		app.dispatchRequest( options );
	}
}
