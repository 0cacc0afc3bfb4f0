/*
 * Fixed English strings for the update-check interface. The menu variants append an ellipsis to
 * the plain labels through Messages2.appendEllipsis, and the new-version title reuses the label.
 */
package nortania;

import java.text.DateFormat;
import java.util.Date;

public class Messages
{
	public static String localizedCheckForNewVersion()
	{
		return Messages2.appendEllipsis(checkForNewVersionLabel());
	}

	public static String checkForNewVersionDescription()
	{
		return "Check whether a new program version is available.";
	}

	public static String localizedCheckForLatestBuild()
	{
		return Messages2.appendEllipsis(checkForLatestBuildLabel());
	}

	public static String checkForLatestBuildDescription()
	{
		return "Check whether a new build for debug purposes is available.";
	}

	public static String checkForNewVersionLabel()
	{
		return "Check for New Version";
	}

	public static String checkForLatestBuildLabel()
	{
		return "Check for Latest Build";
	}

	public static String checkForNewVersionTitle()
	{
		return checkForNewVersionLabel();
	}

	public static String lastCheckMessage( Date date, DateFormat format)
	{

		// The date is rendered with the caller's DateFormat, so that format's pattern and time
		// zone decide the wording.
		return "The last check was performed on " + format.format(date) + ".";
	}

	public static String autoDownloadUpdatesLabel()
	{
		return "Automatically download program updates";
	}

	public static String confirmLatestBuildDownload()
	{
		return "Are you sure to download the latest build?";
	}

	public static String latestBuildWarning()
	{
		return "Only use the latest build if requested by the support team.";
	}

	public static String getLatestBuildLabel()
	{
		return "Get Latest Build";
	}

	public static String upgradeLabel()
	{
		return "Upgrade";
	}

}
