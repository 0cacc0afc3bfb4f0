/*
 * Shows the failure from an installation update to the user, choosing the dialog call by whether
 * the error is restartable.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class InstallErrorAction implements ResultHandler2
{
	final UpdateException	error;
	final InstallAction		owner;

	InstallErrorAction(InstallAction owner, UpdateException error)
	{
		this.owner = owner;
		this.error = error;
	}

	@Override
	public void onResult(@NotNull ShellProvider parent)
	{
		if (parent==null)
		{
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// Restartable errors go through postErrorDialog and all others through showError; both
		// receive the message, the details and true.
		if (error.isRestartable())
		{
			BugDialogs.postErrorDialog(InstallationUpdater.title, error.getMessage(),error.getDetails(),true,parent);
		}
		else
		{
			BugDialogs.showError(InstallationUpdater.title, error.getMessage(),error.getDetails(),true,parent);
		}
	}
}
