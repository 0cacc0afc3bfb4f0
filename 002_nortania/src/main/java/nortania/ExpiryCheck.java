/*
 * Callback for the license-server request made when the subscription is within three days of
 * expiry or already past it. Every outcome schedules another check: two hours by default, or
 * fifteen minutes once now is later than expiryTime, which the updater sets to expiry plus seven
 * days. Past that point, onStart, onStop and onDone publish a failed-update notice, while onRetry
 * and onLicense publish a renewal notice. A successfully replaced license schedules the next check
 * in one hour.
 */
package nortania;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ExpiryCheck extends LicenseMessageSink
{
	final LicenseUpdater updater2;
	final LicenseListener listener;
	final long now;
	final long expiryTime;
	final Date expiryDate;
	final UpdateState license;

	ExpiryCheck( LicenseUpdater updater, @Nullable LicenseListener parentListener, LicenseListener listener, long now, long expiryTime, Date expiryDate, UpdateState license )
	{
		super( updater, parentListener );
		this.updater2 = updater;
		this.listener = listener;
		this.now = now;
		this.expiryTime = expiryTime;
		this.expiryDate = expiryDate;
		this.license = license;
	}

	@Override
	protected void onReplaced()
	{
		updater2.checkAfterDelay( 60L * 60 * 1000, listener );
	}

	@Override
	public void onStart()
	{
		onDone();
	}

	@Override
	public void onStop()
	{
		onDone();
	}

	@Override
	public void onDone()
	{
		// 2*60*60*1000 = 7,200,000 ms. The expired branch lowers it to 15*60*1000 = 900,000 ms.
		long delay = 2L * 60 * 60 * 1000;
		if ( now > expiryTime )
		{
			delay = 15L * 60 * 1000;
			final SimpleDateFormat dateFormat = new SimpleDateFormat( "MMMM d", Locale.US );
			new FailedUpdateNotice( this, "Subscription license expired.", Severity2.WARNING, dateFormat ).publish( listener );
		}
		updater2.checkAfterDelay( delay, listener );
	}

	@Override
	public void onMessage( String message, String additionalInfo, int severity )
	{
		// The base sink handles the server's message first. This override only adds the
		// rescheduling and publishes no notice of its own.
		super.onMessage( message, additionalInfo, severity );

		long delay = 2L * 60 * 60 * 1000;
		if ( now > expiryTime )
			delay = 15L * 60 * 1000;
		updater2.checkAfterDelay( delay, listener );
	}

	@Override
	public void onLicense( @NotNull LicenseType state )
	{
		// A reply that is not VALID gets the same treatment as an unchanged license: reschedule
		// and, if past the grace period, a renewal notice.
		onRetry();
	}

	@Override
	public void onRetry()
	{
		long delay = 2L * 60 * 60 * 1000;
		if ( now > expiryTime )
		{
			delay = 15L * 60 * 1000;
			final SimpleDateFormat dateFormat = new SimpleDateFormat( "MMMM d", Locale.US );
			new ExpiredRenewalNotice( this, "Subscription license expired.", Severity2.WARNING, dateFormat ).publish( listener );
		}
		updater2.checkAfterDelay( delay, listener );
	}
}
