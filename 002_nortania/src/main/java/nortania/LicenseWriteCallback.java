/*
 * Base receiver for license-server reply outcomes. The hooks defined here do nothing, except
 * onFile, which writes the received license through the updater. On a write failure it reports a
 * severity-2 message naming the license directory. On success it re-checks the stored license
 * against the policy and then calls onReplaced, which subclasses override to react to a replaced
 * license.
 */
package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public abstract class LicenseWriteCallback implements LicenseEvents
{
	final LicenseUpdater updater;

	public LicenseWriteCallback( LicenseUpdater updater )
	{
		this.updater = updater;
	}

	protected void onReplaced()
	{
		// to override
	}

	@Override
	public void onStart()
	{
		// to override
	}

	@Override
	public void onStop()
	{
		// to override
	}

	@Override
	public void onLicense( @NotNull LicenseType status )
	{
		// to override
	}

	@Override
	public void onRetry()
	{
		// to override
	}

	@Override
	public void onDone()
	{
		// to override
	}

	@Override
	public void onFile( @NotNull byte[] data )
	{
		final File file = this.updater.replaceLicense( data );
		if ( file != null )
		{
			this.onMessage( "Failed to write new license file.", "Maybe you don't have permissions to write into '" + PathMap.abbreviatePath( this.updater.licenseStore.getLicenseFile().getParentFile() ) + "'?", 2 );
		}
		else
		{
			// Runs before onReplaced, so the stored license has been checked again when the
			// subclass reacts.
			this.updater.licenseStore.checkLicense( this.updater.checkState, false );
			this.onReplaced();
		}
	}
}
