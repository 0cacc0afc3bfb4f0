package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Reads the proxy credentials for the update check from the preferences when they are needed, so that a change
 * in the preferences is used by the next check.
 */
final class ConfigSourceAdapter {
	private final Preferences preferences;

	ConfigSourceAdapter( @NotNull final Preferences preferences ) {
		this.preferences = preferences;
	}

	@NotNull
	ProxyCredentials getProxyCredentials() {
		return preferences.getProxyPassword();
	}
}
