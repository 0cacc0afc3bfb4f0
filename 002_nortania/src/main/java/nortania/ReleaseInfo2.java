/*
 * Read-only view of a release: its version, build number, download URL, release date and
 * availability.
 */
package nortania;

import java.util.Date;

public interface ReleaseInfo2
{
	public abstract String getVersion();

	public abstract Integer getBuildNumber();

	public abstract String getDownloadUrl();

	public abstract Date getReleaseDate();

	public abstract boolean isAvailable();
}
