/*
 * Runnable that checkAsync hands to the updater's executor. Running it performs one license-state
 * check with the stored listener.
 */
package nortania;

class LicenseCheckTask implements Runnable
{
	final LicenseUpdater updater;
	final LicenseListener listener;

	LicenseCheckTask( LicenseUpdater updater, LicenseListener listener )
	{
		this.updater = updater;
		this.listener = listener;
	}

	@Override
	public void run()
	{
		this.updater.checkLicenseState( listener );
	}
}
