/*
 * Posts a plain-text crash report over HTTP to the URL from the owning BugFile's context. run()
 * writes a wrapped explanatory comment, a HEADER block of key=value lines (time, run id, build,
 * machine, OS, memory, Java, uptime, thread, exception count), then a STACKTRACE block holding the
 * stored trace. Static BugFile members supply the formats, run id and machine text. Every failure
 * is caught inside run(), so whoever runs it sees no exception; the failure is reported through
 * owner.logLine and the logger instead.
 */
package nortania;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

class CrashReportSender implements Runnable {
	final String threadName;

	final BugFile owner;

	final int exceptionCount;

	final String stackTrace;

	@Override
	public void run() {
		LeveledLog logger = BugFile.getLogger();
		try {
			URL url = new URL( owner.context.getUrl() );
			List proxies = new ArrayList();

			try {
				proxies.addAll( ProxySelector.getDefault().select( url.toURI() ) );
			} catch ( URISyntaxException e ) {
				logger.warn( e.getMessage(), e );
			}
			HttpURLConnection connection = null;
			// Tries every proxy the default ProxySelector gives for the URL; each successful
			// openConnection replaces the previous one, so the loop ends with the connection for
			// the last proxy that did not throw. A URISyntaxException above leaves the list empty.
			Iterator iterator = proxies.iterator();
			do {
				if ( !iterator.hasNext() )
					break;

				Proxy proxy = (Proxy) iterator.next();
				try {
					connection = (HttpURLConnection) url.openConnection( proxy );
				} catch ( IOException e ) {
					logger.warn( e.getMessage() );
				}
			} while ( true );

			// With no proxies, or when every proxy attempt threw, a direct connection is used.
			if ( connection == null )
				connection = (HttpURLConnection) url.openConnection();

			// 10000 ms, so connecting and reading each give up after ten seconds.
			connection.setConnectTimeout( 10000 );
			connection.setReadTimeout( 10000 );
			connection.setDoOutput( true );
			connection.setRequestMethod( "POST" );
			connection.connect();
			OutputStream outputStream = connection.getOutputStream();
			Throwable exception = null;
			try {
				String comment = TextWrapper.wrap( "This crash footprint has been created automatically and will be sent to " + url
						+ " for the purposes of quality assurance" + " for " + AppPaths.getName()
						+ ". This footprint does not contain any sensitive information" + " nor any information from your repositories.", 75 );

				BugFile.writeUtf8Line( outputStream, comment );
				BugFile.writeUtf8Line( outputStream, "" );
				BugFile.writeUtf8Line( outputStream, "HEADER" );
				BugFile.writeUtf8Line( outputStream, "time=" + BugFile.timestampFormat.format( new Date() ) );
				BugFile.writeUtf8Line( outputStream, "run=" + Long.toHexString( BugFile.instanceId ) );
				BugFile.writeUtf8Line( outputStream, "debugging=" + BugFile.enabled );
				BugFile.writeUtf8Line( outputStream, "version=" + owner.context.getBuildInfo().getVersion() );

				Integer build = owner.context.getBuildInfo().getBuildNumber();
				BugFile.writeUtf8Line( outputStream, "build=" + ( build != null ? build : "" ) );

				String buildId = owner.context.getBuildInfo().getId();
				BugFile.writeUtf8Line( outputStream, "buildid=" + ( buildId != null ? buildId : "" ) );

				BugFile.writeUtf8Line( outputStream, "machine=" + BugFile.config.getText() );
				BugFile.writeUtf8Line( outputStream, "os=" + SystemProperties.OS_NAME );
				BugFile.writeUtf8Line( outputStream, "osv=" + SystemProperties.OS_VERSION );
				BugFile.writeUtf8Line( outputStream, "osarch=" + System.getProperty( "os.arch" ) );
				// Dividing by 0x100000 (1,048,576) gives maximum heap in whole mebibytes, e.g.
				// 536870912 bytes becomes 512.
				BugFile.writeUtf8Line( outputStream, "maxmem=" + Runtime.getRuntime().maxMemory() / 0x100000L );
				BugFile.writeUtf8Line( outputStream, "java=" + SystemInfo.javaVersion() + " ("
						+ SystemProperties.getProperty( "java.vm.name" ) + ")" );

				// Uptime in milliseconds over 3,600,000 gives hours, e.g. 5400000 ms becomes 1.5
				// before formatting.
				BugFile.writeUtf8Line( outputStream, "uptime="
						+ BugFile.twoDecimalFormat.format( ManagementFactory.getRuntimeMXBean().getUptime() / 3600000D ) );

				BugFile.writeUtf8Line( outputStream, "thread=" + threadName );
				BugFile.writeUtf8Line( outputStream, "exceptionCount=" + exceptionCount );
				BugFile.writeUtf8Line( outputStream, "" );
				BugFile.writeUtf8Line( outputStream, "STACKTRACE" );
				outputStream.write( stackTrace.getBytes( StandardCharsets.UTF_8 ) );
				outputStream.flush();
				// Reading one byte of the response makes the request complete; with
				// HttpURLConnection an error status surfaces here as an IOException.
				connection.getInputStream().read();
			} catch ( Throwable x ) {
				exception = x;
				throw x;
			} finally {
				// Works like try-with-resources: if writing already failed, a close failure is
				// attached as suppressed so the original exception is the one rethrown; otherwise
				// a close failure propagates by itself.
				if ( outputStream != null )
					if ( exception != null )
						try {
							outputStream.close();
						} catch ( Throwable x ) {
							exception.addSuppressed( x );
						}
					else
						outputStream.close();
			}
		} catch ( Throwable throwable ) {
			// Catches Throwable, so errors from setup, writing, closing or the response all end
			// here.
			owner.logLine( "FAILED TO SEND STACK TRACE." );
			logger.warn( throwable.getMessage(), throwable );
		}
	}

	CrashReportSender( BugFile bugfile, String threadName, int exceptionCount, String stackTrace ) {
		super();

		this.owner = bugfile;
		this.threadName = threadName;
		this.exceptionCount = exceptionCount;
		this.stackTrace = stackTrace;
	}

}
