/*
 * Asks whether to install an already downloaded release now, showing the version from
 * release.getFirst() and the build number, with "Upgrade Now" as the confirming label.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class UpgradeDialog extends BlockingResultWaiter
{
	final Pair	  release;
	final Integer		  buildNumber;
	final ShellProvider	  parent;
	final InstallationUpdater	owner;

	UpgradeDialog(InstallationUpdater owner, Pair release, Integer buildNumber,ShellProvider parent)
	{
		this.owner = owner;
		this.release = release;
		this.buildNumber = buildNumber;
		this.parent = parent;
	}

	@Override
	@NotNull
	protected BaseDialog2 createDialog()
	{
		// For a release whose first value is 2.1 with build 42, the text reads "The new version
		// 2.1 (build 42) has been downloaded...". A null build number prints as "null".
		CheckboxDialog dlg = new CheckboxDialog(
			"Upgrade "+AppPaths.getName(),
			"Do you want to upgrade "+AppPaths.getName()+" now?",
			"The new version "+release.getFirst()+" (build "+buildNumber+")"+" has been downloaded which needs to be installed.",
			"Upgrade Now",
			false,
			null,
			parent
		);
		if (dlg==null)
		{
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}
		return dlg;
	}
}
