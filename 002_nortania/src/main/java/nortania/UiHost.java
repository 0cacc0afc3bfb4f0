/*
 * Adapts the application to UpdateController. It returns the executor and the proxy settings
 * passed in, and looks up credentials through the config source.
 */
package nortania;

import java.net.URL;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the update check's notifications use of the application: its executor and the proxy settings of the
 * preferences.
 */
final class UiHost implements UpdateController {
	private final ProxySettings proxySettings;
	private final ConfigSourceAdapter configSource;
	private final ReportSource taskRunner;

	/**
	 * Only the proxy settings, config source and task runner are kept; the other arguments are not
	 * stored.
	 */
	UiHost( final String description, final AppFactory release, final UpdateSettings updateSettings, @NotNull final ProxySettings proxySettings,
	        @NotNull final ConfigSourceAdapter configSource, @NotNull final ReportSource taskRunner ) {
		this.proxySettings = proxySettings;
		this.configSource = configSource;
		this.taskRunner = taskRunner;
	}

	@NotNull
	@Override
	public ReportSource getTaskRunner() {
		return taskRunner;
	}

	@NotNull
	@Override
	public ProxySettings getConnectionSettings() {
		return proxySettings;
	}

	@NotNull
	@Override
	public ProxyCredentials getProxyFor( @Nullable final URL url ) {
		// Every URL, and null, gets the same credentials from the config source.
		return configSource.getProxyCredentials();
	}
}
