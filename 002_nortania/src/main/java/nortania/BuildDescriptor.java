/*
 * Immutable record of a build's version, release date, URL, description and checksum. Each value
 * is set once in the constructor, and every value except the release date has a getter.
 */
package nortania;

import java.net.URL;
import java.util.Date;

final class BuildDescriptor
{
	private final String version;

	private final Date releaseDate;

	private final URL url;

	private final String description;

	private final String checksum;

	public BuildDescriptor( String version, Date releaseDate, URL url, String description, String checksum)
	{
		this.version = version;
		this.releaseDate = releaseDate;
		this.url = url;
		this.description = description;
		this.checksum = checksum;
	}

	public String getVersion()
	{
		return version;
	}

	public URL getUrl()
	{
		return url;
	}

	public String getDescription()
	{
		return description;
	}

	public String getChecksum()
	{
		return checksum;
	}
}
