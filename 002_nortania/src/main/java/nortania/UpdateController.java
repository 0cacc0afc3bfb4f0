package nortania;

import java.net.URL;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the update check's notifications need from the application: the executor for background work and the
 * proxy settings and credentials to reach the update server with.
 */
public interface UpdateController {
	@NotNull
	ReportSource getTaskRunner();

	@NotNull
	ProxySettings getConnectionSettings();

	/**
	 * The proxy credentials for connections to the given URL (null: any URL).
	 */
	@NotNull
	ProxyCredentials getProxyFor(@Nullable URL url);
}
