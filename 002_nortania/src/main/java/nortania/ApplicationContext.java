/*
 * Narrow view of AppContainer for the socket command tasks. It exposes the main display context
 * and forwards options to dispatchRequest after rejecting null.
 */
package nortania;

public final class ApplicationContext {
	private final AppContainer host;

	public ApplicationContext(AppContainer host) {
		this.host = host;
	}

	public DisplayContext getDisplayContext() {
		return this.host.getMainFrame();
	}

	public void openSession(CommandLineOptions options) {
		if (options == null) {
			throw new IllegalArgumentException(
					String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		this.host.dispatchRequest(options);
	}
}
