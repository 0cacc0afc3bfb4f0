/*
 * Fixed English texts for the synchronize feature; the dialog, its checkpoint controls and the
 * no-profile error all take their wording from here.
 */
package nortania;

public class SynchronizeStrings
{
	public static String getTitle()
	{
		// The name with an ellipsis added by Messages2.
		return Messages2.appendEllipsis( getName());
	}

	public static String getLabel()
	{
		return getName();
	}

	public static String getDescription()
	{
		return "Synchronize left and right directory based on date checkpoints.";
	}

	public static String getName()
	{
		return "Synchronize";
	}

	public static String getNoProfileMessage()
	{
		// The anchor marks "Profile" as the clickable part of the link that SyncPanel creates with
		// ProfileInfoListener.
		return "No <a href=\"info\">Profile</a>, can't store checkpoint";
	}

	public static String getStoreCheckPointLabel()
	{
		return "Store current time as checkpoint in Profile";
	}

	public static String getStoreCheckPointError()
	{
		return "Can't remember the current synchronization time as checkpoint.";
	}

	public static String getStoreCheckPointHint()
	{
		// Embeds the save-as-new-profile menu text so the hint names that menu entry.
		return "Save the compared directory pair as Profile (File|" + ProfileManagerTexts.getSaveAsNewProfileText()
				+ ") to optionally store the synchronization date as the checkpoint for subsequent synchronizations.";
	}

	public static String getCheckPointTitle()
	{
		return "Checkpoint";
	}

	public SynchronizeStrings()
	{
	}
}
