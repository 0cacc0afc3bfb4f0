/*
 * Update reporter for a LatestBuildRunnable that forwards most callbacks to
 * owner.action.checker.license. It ignores progress and raises a shared flag when it reports a
 * result.
 */
package nortania;

import java.util.Date;

class SyncEventHandler implements UpdateReporter
{
	/**
	 * One-element array shared with the creator, so the creator can read the flag after the check.
	 */
	final boolean[] changed;

	final LatestBuildRunnable owner;

	SyncEventHandler(LatestBuildRunnable owner, boolean[] changed) {
		this.owner = owner;
		this.changed = changed;
	}

	public boolean isUpToDate(String version,Date date)
	{
		return owner.action.checker.license.isUpToDate(version, date);
	}

	public void reportBuild(String version,int build)
	{
		owner.action.checker.license.reportBuild(version, build);
	}

	public void reportProgress(String message,int current,int total)
	{
	}

	public void reportFile(String name,String value,int index,boolean enabled)
	{
		owner.action.checker.license.reportFile(name, value, index, enabled);
	}

	public void reportResult( UpdateResult result, String title, String message)
	{
		// Results where the local build is newer or identical are dropped: nothing is forwarded,
		// no dialog appears and the flag stays unchanged.
		if ((result == UpdateResult.LOCAL_BUILD_MORE_RECENT) || (result == UpdateResult.LOCAL_BUILD_IDENTICAL))
		{
			return;
		}

		owner.action.checker.license.reportResult(result, title, message);

		// The error dialog uses the latest-build label as its heading and receives
		// owner.action.listener.
		BugDialogs.postErrorDialogChecked(Messages.checkForLatestBuildLabel(), title, message, false, owner.action.listener);

		changed[0] = true;
	}

	public void reportNotice(String title,String message,int kind)
	{
		owner.action.checker.license.reportNotice(title, message, kind);
	}
}
