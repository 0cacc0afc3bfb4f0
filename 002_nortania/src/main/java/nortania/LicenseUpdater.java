/*
 * Coordinates subscription-license renewal. checkLicenseState decides how urgently to contact the
 * license server, based on the stored license and its expiry date. checkForNewLicense posts the
 * current license bytes through sendRequest, and sendRequest decodes the reply into a callback on
 * a LicenseWriteCallback. Each branch of checkLicenseState schedules another check through
 * DelayedCheck, either directly or via ExpiryCheck's callbacks, so checking continues as a loop.
 * replaceLicense writes a newly received license and keeps the old file under a timestamped name.
 */
package nortania;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LicenseUpdater
{
	private static final LeveledLog LOG = Logging.getLogger( "sc.licenseUpdater" );

	final UpdateSchedule licenseStore;
	final LicensePolicy checkState;

	private final URL serverUrl;
	private final ProxySettings connectionSettings;
	private final ReportSource executor;
	private final ProxyCredentials httpConfig;
	final LicenseContext messageSink;
	private final LicenseTexts2 ioFactory;
	private final LicenseAudit resources;

	@Nullable Notification pendingLicense;

	public LicenseUpdater( @NotNull String server, @NotNull UpdateSchedule licenseStore, @NotNull LicensePolicy checkState, @NotNull ProxySettings connectionSettings, @NotNull ReportSource executor, @NotNull ProxyCredentials httpConfig, @NotNull LicenseContext messageSink, @NotNull LicenseAudit resources, @NotNull LicenseTexts2 ioFactory )
	{
		this.licenseStore = licenseStore;
		this.checkState = checkState;
		this.connectionSettings = connectionSettings;
		this.executor = executor;
		this.httpConfig = httpConfig;
		this.messageSink = messageSink;
		this.resources = resources;
		this.ioFactory = ioFactory;

		try
		{
			// The URL text comes from the prefixed 'licenseServer' system property, with server
			// passed as the second argument. A malformed result is raised as a BugException rather
			// than a checked error.
			this.serverUrl = new URL( SystemProperties.getPrefixedProperty( "licenseServer", server ) );
		}
		catch ( MalformedURLException e )
		{
			throw new BugException( e );
		}
	}

	@NotNull
	public BaseDialog2 createCheck( LicenseType status, @Nullable Restarter reporter, @NotNull ShellProvider shellProvider )
	{
		final RegisterLicenseDialog result = new RegisterLicenseDialog( status, connectionSettings, checkState, this, licenseStore, resources, ioFactory, messageSink, reporter, shellProvider );
		if ( result == null )
			throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );
		return result;
	}

	@NotNull
	public RegisterPage createFileTask( @Nullable File file, @NotNull LicenseActivation activation, @NotNull ShellProvider shellProvider )
	{
		final RegisterPage result = new RegisterPage( file, this, licenseStore, connectionSettings, ioFactory, messageSink, activation, shellProvider );
		if ( result == null )
			throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );
		return result;
	}

	/**
	 * Defers a complete checkLicenseState run, with its scheduling, to the executor.
	 */
	public void checkAsync( @NotNull LicenseListener handler )
	{
		executor.execute( new LicenseCheckTask( this, handler ) );
	}

	public ReportSource getExecutor()
	{
		return executor;
	}

	public ProxyCredentials getHttpConfig()
	{
		return httpConfig;
	}

	/**
	 * Reply decoding: an empty reply goes to onStart. A leading byte 1 carries a server message,
	 * and a leading byte 2 carries a license payload. Any other leading byte, a payload that fails
	 * to parse, or an I/O failure, including one while loading the message properties, ends in
	 * onDone.
	 */
	public void sendRequest( LicenseEvents callback, byte[] message )
	{
		try
		{
			final HttpURLConnection connection = ( HttpURLConnection ) ProxyConnector.openConnection( serverUrl, connectionSettings, httpConfig );
			connection.setDoInput( true );
			connection.setDoOutput( true );
			connection.setRequestMethod( "POST" );
			connection.connect();
			try ( OutputStream stream = connection.getOutputStream() )
			{
				stream.write( message );
			}

			final ByteArrayOutputStream reply = new ByteArrayOutputStream( 5000 );
			// The reply stream is wrapped in LimitedInputStream with a 10000-byte limit. The 5000
			// is only the buffer's initial capacity.
			FileUtils.copy( new LimitedInputStream( FileUtils.openInputStream( connection ), 10000L ), reply );
			final byte[] data = reply.toByteArray();

			// Recorded only after a reply has been read. A failed connection therefore does not
			// push back scheduleCheckIn's next due time.
			checkState.recordLastCheck();

			if ( data.length < 1 )
			{
				callback.onStart();
			}
			else
			{
				if ( data[ 0 ] == 1 )
				{
					if ( data.length < 2 )
					{
						LOG.warn( "invalid message result" );
						callback.onStop();
					}
					else
					{
						// Message format: byte 1 is the severity, and the remaining bytes are
						// properties text with 'message' and 'info' keys. For example, bytes 1 and
						// 2 followed by message=X lead to onMessage(X, info, 2).
						final byte level = data[ 1 ];

						final Properties properties = new Properties();
						final ByteArrayInputStream source = new ByteArrayInputStream( data, 2, data.length - 2 );
						properties.load( source );

						callback.onMessage( properties.getProperty( "message" ), properties.getProperty( "info" ), level );
					}
					// Returning here skips the onDone fallback at the end.
					return;
				}
				else if ( data[ 0 ] == 2 )
				{
					final Pair parced;
					try
					{
						// The payload starts after the type byte. The pair holds the raw license
						// file bytes first and the parsed license second.
						parced = licenseStore.readLicenseData( new ByteArrayStreamSource( data, 1 ) );
						if ( parced == null )
							throw new ConfigLoadException();
						final LicenseType state = licenseStore.evaluateLicense( ( UpdateState ) parced.getSecond() );
						// A license that does not evaluate as VALID is reported with its state and
						// is never written to disk.
						if ( state != LicenseType.VALID )
						{
							LOG.info( "New license: " + state.getCode() );
							callback.onLicense( state );
						}
						else
						{
							final byte[] fileData = ( byte[] ) parced.getFirst();

							// The request body was the current license, so an identical reply
							// means nothing newer exists. That case calls onRetry instead of
							// rewriting the file.
							if ( Arrays.equals( message, fileData ) )
							{
								callback.onRetry();
							}
							else
							{
								callback.onFile( fileData );
							}
						}
						return;
					}
					catch ( ConfigException2 e )
					{
						// to callback.onDone()
					}
				}

				// Reached for an unknown type byte or for a license payload that failed to parse.
				callback.onDone();
			}
		}
		catch ( IOException e )
		{
			LOG.error( "Could not check subscription license state", e );
			callback.onDone();
		}
	}

	/**
	 * @param data the license file's content
	 * @return null on success, {@link File} on error
	 */
	@Nullable
	public File replaceLicense( @NotNull byte[] data )
	{
		final File licenseFile = licenseStore.getLicenseFile();
		try
		{
			final String date = new SimpleDateFormat( "yyMMdd-HHmmss" ).format( new Date() );
			// createTempFile only reserves a unique 'license-replaced-yyMMdd-HHmmss-' name beside
			// the license. The empty file is deleted so the old license can be renamed to that
			// name before the new bytes are written to the original path.
			final File targetFile = File.createTempFile( "license-replaced-" + date + "-", null, licenseFile.getParentFile() );
			targetFile.delete();
			licenseFile.renameTo( targetFile );
			try ( OutputStream out = new FileOutputStream( licenseStore.getLicenseFile() ) )
			{
				FileUtils.copy( new ByteArrayInputStream( data ), out );
			}
			return null;
		}
		catch ( IOException e )
		{
			LOG.error( "Failed to write license file " + licenseFile, e );
			// Returning the license path signals failure to the caller. A null return means the
			// write succeeded.
			return licenseFile;
		}
	}

	public String getHost()
	{
		return serverUrl.getHost();
	}

	void checkLicenseState( @Nullable LicenseListener listener )
	{
		final UpdateState state = licenseStore.getLicense();
		final Date expiryDate = state.getSubscriptionTo();
		// Without a subscription or an expiry date, only the 30-day server check (if due) and an
		// hourly local recheck apply.
		if ( !state.isSubscribed() || expiryDate == null )
		{
			scheduleCheckIn( 30L * 24 * 60 * 60 * 1000, listener );
			checkAfterDelay( 60L * 60 * 1000, listener );
			return;
		}

		final long now = System.currentTimeMillis();
		final long expiryTime = expiryDate.getTime();
		// More than 14 days before expiry, the server is contacted at most every 30 days
		// (2,592,000,000 ms), with an hourly local recheck.
		if ( now < expiryTime - 14L * 24 * 60 * 60 * 1000 )
		{
			scheduleCheckIn( 30L * 24 * 60 * 60 * 1000, listener );
			checkAfterDelay( 60L * 60 * 1000, listener );
			return;
		}
		// Between 14 and 3 days before expiry, the server is contacted at most daily.
		if ( now < expiryTime - 3L * 24 * 60 * 60 * 1000 )
		{
			scheduleCheckIn( 24L * 60 * 60 * 1000, listener );
			checkAfterDelay( 60L * 60 * 1000, listener );
			return;
		}

		// Within three days of expiry or later, the server is asked at once. ExpiryCheck receives
		// the expiry time plus 7 days (604,800,000 ms). For example, 8 days after expiry, now
		// exceeds that value, so ExpiryCheck warns and rechecks every 15 minutes.
		checkForNewLicense( new ExpiryCheck( this, listener, listener, now, expiryTime + 7L * 24 * 60 * 60 * 1000, expiryDate, state ) );
	}

	void checkAfterDelay( long delay, @Nullable LicenseListener listener )
	{
		new DelayedCheck( this, delay, false, listener ).start();
	}

	private void scheduleCheckIn( long delay, @Nullable LicenseListener listener )
	{
		// Returns without contacting the server while less than delay has passed since the last
		// recorded check. For example, a last check 10 days ago with a 30-day delay sends nothing.
		final long nextTiming = checkState.getLastCheckTime() + delay;
		if ( System.currentTimeMillis() < nextTiming )
			return;

		checkForNewLicense( new LicenseMessageSink( this, listener ) );
	}

	private void checkForNewLicense( LicenseWriteCallback callback )
	{
		LOG.info( "Checking for new license" );

		final byte[] data = licenseStore.getLicenseBytes( false );
		if ( data == null )
		{
			// Having no license bytes to send is treated like a failed request, and ExpiryCheck
			// still reschedules from onDone.
			callback.onDone();
			return;
		}

		sendRequest( callback, data );
	}
}
