/*
 * Holds the inputs of one update request: source URL, release info, version, tags, path, settings,
 * proxy settings, title and options, all set by the constructor.
 */
package nortania;

import java.net.URL;
import java.util.Collections;
import java.util.Set;

public class UpdateRequest
{
	private final URL url;
	private final ReleaseInfo2 info;
	private final String version;

	private final Set tags;
	private final UpdateSettings listener;

	private final ProxySettings source;

	private final String title;
	private final Pair options;

	private String path;

	public UpdateRequest( URL url, ReleaseInfo2 info, String version, Set tags, String path, UpdateSettings listener, ProxySettings source,
		String title, Pair options)
	{
		this.url = url;
		this.info = info;
		this.version = version;
		this.tags = tags;
		this.path = path;
		this.listener = listener;
		this.source = source;
		this.title = title;
		this.options = options;
	}

	public URL getUrl()
	{
		return url;
	}

	public ReleaseInfo2 getInfo()
	{
		return info;
	}

	public String getVersion()
	{
		return version;
	}

	public Set getTags()
	{
		// Callers get a read-only view of the tag set, so they cannot add or remove tags. Changes
		// made through the set passed to the constructor still show through.
		return Collections.unmodifiableSet(tags);
	}

	public UpdateSettings getListener()
	{
		return listener;
	}

	public ProxySettings getSource()
	{
		return source;
	}

	public Pair getOptions()
	{
		return options;
	}

	public String getTitle()
	{
		return title;
	}

	public String getPath()
	{
		return path;
	}
}
