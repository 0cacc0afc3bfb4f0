/*
 * Scheduled task that, once started, has the updater re-run its full license-state check, passing
 * along the optional listener so follow-up notices reach it.
 */
package nortania;

import org.jetbrains.annotations.Nullable;

class DelayedCheck extends ScheduledTask
{
	final LicenseUpdater updater;
	final LicenseListener listener;

	DelayedCheck( LicenseUpdater updater, long delay, boolean runImmediately, @Nullable LicenseListener listener )
	{
		super( delay, runImmediately );
		this.updater = updater;
		this.listener = listener;
	}

	@Override
	protected void execute()
	{
		this.updater.checkLicenseState( listener );
	}
}
