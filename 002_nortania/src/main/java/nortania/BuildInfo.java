/*
 * Static shortcuts to the version and release data of AppFactory.getInstance().
 */
package nortania;

public class BuildInfo {
	public BuildInfo() {
	}

	public static String getVersion() {
		return AppFactory.getInstance().getVersion();
	}

	public static ReleaseInfo getReleaseInfo() {
		return AppFactory.getInstance();
	}
}
