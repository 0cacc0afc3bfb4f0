/*
 * Reloads the dialog's profile list whenever it is run.
 */
package nortania;

class RefreshRunnable implements Runnable
{
	final DirectoryCompareDialog dialog;

	RefreshRunnable(final DirectoryCompareDialog dialog)
	{
		this.dialog=dialog;
	}

	@Override public void run()
	{
		dialog.loadProfiles();
	}
}
