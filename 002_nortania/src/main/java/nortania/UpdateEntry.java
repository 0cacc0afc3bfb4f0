/*
 * Immutable record of one available update: its version, release date, download URL, description,
 * hash and DownloadSource status. Each value is set once in the constructor and returned unchanged
 * by its getter.
 */
package nortania;

import java.net.URL;
import java.util.Date;

final class UpdateEntry
{
	private final String version;

	private final Date releaseDate;

	private final URL url;

	private final String description;

	private final String hash;

	private final DownloadSource status;

	public UpdateEntry( String version, Date releaseDate, URL url, String description, String hash,
		DownloadSource status) {
		this.version = version;
		this.releaseDate = releaseDate;
		this.url = url;
		this.description = description;
		this.hash = hash;
		this.status = status;
	}

	public String getVersion()
	{
		return version;
	}

	public Date getReleaseDate()
	{
		return releaseDate;
	}

	public URL getUrl()
	{
		return url;
	}

	public String getDescription()
	{
		return description;
	}

	public String getHash()
	{
		return hash;
	}

	public DownloadSource getStatus()
	{
		return status;
	}
}
