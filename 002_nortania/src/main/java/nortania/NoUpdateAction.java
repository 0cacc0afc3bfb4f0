/*
 * Tells the user, through a checked error dialog, that no newer build exists in the local update
 * cache, so the installation cannot be updated.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class NoUpdateAction implements ResultHandler2
{
	final InstallAction	owner;

	NoUpdateAction(InstallAction owner)
	{
		this.owner = owner;
	}

	@Override
	public void onResult(@NotNull ShellProvider parent)
	{
		if (parent==null)
		{
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		BugDialogs.postErrorDialogChecked(
			InstallationUpdater.title,
			"Updating installation not possible.",
			"The local 'update-cache' does not contain any (newer) builds.",
			true,
			parent
		);
	}
}
