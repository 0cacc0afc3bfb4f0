/*
 * Startup helpers for the application. Static methods copy missing default files into the settings
 * directory, reset the SWT native-library folder, create the SWT Display, extract and apply the
 * log4j configuration and build sorted thread dumps. Instance methods post startup notifications
 * and start the deadlock watcher. Several checks read prefixed system properties; the constructor
 * sets that prefix.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.UbuntuTheme;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

public abstract class StartupSupport {
	protected static void copyDefaultSetting( final String relPath, final AppPaths2 appPaths ) {
		copyIfMissing( relPath, appPaths.getUserDir(), appPaths.getSettingsDir() );
	}

	/**
	 * Never overwrites an existing target. A missing source file or a copy failure is ignored
	 * silently.
	 */
	protected static void copyIfMissing( final String relPath, final File fromDir, final File toDir ) {
		File toFile = new File( toDir, relPath );
		if (!toFile.exists()) {
			File file = new File( fromDir, relPath );
			if (file.isFile()) {
				try {
					FileUtils.copyFile( file, toFile );
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * An old swt.tmp is deleted and recreated empty, and swt.library.path, which SWT consults for
	 * its native libraries, is pointed at it. This must run before the Display is created.
	 */
	public static void prepareSwtTempDir( final AppPaths2 appPaths, final LeveledLog log ) throws IOException {
		File tempDir = new File( appPaths.getSettingsDir(), "swt.tmp" );
		if (tempDir.isDirectory() && !FileUtils.deleteDirectory( tempDir )) {
			log.error( "Failed to delete directory " + tempDir );
		}

		FileUtils.mkdirsRecursive( tempDir );
		System.getProperties().put( "swt.library.path", tempDir.getAbsolutePath() );
	}

	public static Display createDisplay( final AppPaths2 appPaths, final String qLogFilePattern, final boolean productionMode, final boolean testSwitchMode, final LeveledLog log ) {
		String displayName = AppPaths.getAppName();

		if (Platform.isWindows()) {
			// Appends the application root to the display name on Windows, so installs in
			// different folders get different names.
			displayName = displayName + '-' + appPaths.getAppRoot();
		} else if (testSwitchMode && Platform.isLinux() && System.getenv( "SWT_GTK3" ) == null) {
			log.fatal( displayName + " incorrectly launched - aborting" );
			ShutdownHooks.runShutdownHooks();
			System.exit( -1 );
		}

		// The handles.log property defaults to true in debug, update-check-self or production
		// mode. When false, null is passed instead of the log pattern.
		boolean handlesLogEnabled = SystemProperties.getPrefixedBoolean( "handles.log", DebugUtils.debugUtilsLoaded || DebugUtils.UPDATE_CHECK_SELF || productionMode );
		String qLogOutFilePattern = handlesLogEnabled ? qLogFilePattern : null;
		Display display = QSwt.createDisplay( displayName, qLogOutFilePattern );
		UbuntuTheme.install( display );
		return display;
	}

	public static void configureIo() {
		Labels.setColonEnabled( true );
		Labels.setWrapEnabled( true );
	}

	public static void extractResource( final AppPaths2 appPaths, String relPath ) throws IOException {
		int lastSlashIndex = relPath.lastIndexOf( "/" );
		// Only the file name is kept, so "conf/log4j.properties" lands as
		// settings/log4j.properties.
		String fileName = lastSlashIndex >= 0 ? relPath.substring( lastSlashIndex + 1 ) : relPath;
		File targetFile = new File( appPaths.getSettingsDir(), fileName );
		// Extracted only when absent, so an edited copy survives restarts. The copy uses
		// ISO-8859-1, system line endings and Log4jConfigFilter. checkNotNull fails if the
		// resource is missing from the class path.
		if (!targetFile.isFile()) {
			URL resourceUrl = (URL)Assertions.checkNotNull( ClassUtils.getResourceUrl( StartupSupport.class, relPath ) );
			FileUtils.copyUrlToFile( resourceUrl, targetFile, "ISO-8859-1", "ISO-8859-1", LineSeparator.SYSTEM, new Log4jConfigFilter() );
		}

		// Logging is configured from the file on every call, whether it was just extracted or
		// already present.
		Logging.setProvider( Log4jLoggerProvider.configure( targetFile ) );
	}

	protected StartupSupport( final String appKey ) {
		if (appKey == null) {
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
		} else {
			// Stores appKey as the SystemProperties prefix used by the later prefixed lookups,
			// such as debug.dummyNotifications.
			SystemProperties.setPrefix( appKey );
		}
	}

	protected void showSettingsErrors( final NotificationCenter notificationCenter, final Set< File > files ) {
		// No failed files: the three demo notifications are posted only under
		// debug.dummyNotifications, otherwise nothing is posted.
		if (files.isEmpty()) {
			if (SystemProperties.getPrefixedBoolean( "debug.dummyNotifications", false )) {
				notificationCenter.post( new ErrorDemoNotification( this, "error", null, "An error occurred js dfjs df jsdfj sdfjs dfsj df sdfsj f sdf lsfj ksdfk", Severity2.ERROR, null, true ) );
				notificationCenter.post( new WarningDemoNotification( this, "warning", null, "Warning", Severity2.WARNING, null, true ) );
				notificationCenter.post( new InfoDemoNotification( this, "info", null, "Information", Severity2.INFO, null, true, notificationCenter ) );
			}
		} else {
			List< String > paths = new ArrayList<>( files.size() );
			Iterator< File > iter = files.iterator();

			while (iter.hasNext()) {
				File file = iter.next();
				// Only bare file names are listed, sorted, while the notice also receives the full
				// File set.
				paths.add( file.getName() );
			}

			Collections.sort( paths );
			// The id uses seconds, e.g. 12345678 ms gives "settings-corrupt-12345".
			String notificationId = "settings-corrupt-" + System.currentTimeMillis() / 1000L;
			notificationCenter.post( new UnreadableSettingsNotice( this, notificationId, null, "Some settings could not be read.", Severity2.WARNING, null, true, files, paths ) );
		}
	}

	protected void showFreeUpdatesExpired( @NotNull final ReleaseInfo releaseInfo, @NotNull final LicenseType licenseStatus, @NotNull final LicenseTexts2 licenseTexts, @NotNull final NotificationCenter notificationCenter ) {
		if (releaseInfo == null) {
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
		} else if (licenseStatus == null) {
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "1" ) );
		} else if (licenseTexts == null) {
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "2" ) );
		} else if (notificationCenter == null) {
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "3" ) );
		} else {
			// Only the TRIAL_START status posts the notice. Its id includes the release id.
			if (licenseStatus == LicenseType.TRIAL_START) {
				notificationCenter.post( new EvaluationLicenseNotice( this, "free-updates-expired-" + releaseInfo.getId(), null, "Free Updates Expired", Severity2.INFO, null, true, licenseTexts ) );
			}
		}
	}

	protected void startDeadlockDetector( final Display display, final LeveledLog log ) {
		if (SystemProperties.getPrefixedBoolean( "log.deadLocks", DebugUtils.isRelease() )) {
			Thread watcher = new WakeUpWatcher( this, "deadlock-detector", display, log );
			// A daemon thread, so the watcher never keeps the JVM alive at exit. It is started
			// only when log.deadLocks is set, which defaults to release builds.
			watcher.setDaemon( true );
			watcher.start();
		}
	}

	static String threadDump() {
		StringBuilder builder = new StringBuilder( 10000 );
		builder.append( "Thread-dump:\n" );
		Map< Thread, StackTraceElement[] > allStackTraces = Thread.getAllStackTraces();
		// Threads are ordered by name with ThreadNameComparator. Threads with an empty stack are
		// skipped, and each frame is written on its own tab-indented line.
		for (Thread thread : (List< Thread >)CollectionUtils.sortedCopy( allStackTraces.keySet(), new ThreadNameComparator() )) {
			StackTraceElement[] stackTraces = allStackTraces.get( thread );
			if (stackTraces.length == 0) {
				continue;
			}

			builder.append( thread.getName() );
			builder.append( ":\n" );
			appendStackTraces( stackTraces, builder );
		}

		return builder.toString();
	}

	private static void appendStackTraces( final StackTraceElement[] stackTraces, final StringBuilder stringBuilder ) {
		for (StackTraceElement element : stackTraces) {
			stringBuilder.append( "\t" );
			stringBuilder.append( element.toString() );
			stringBuilder.append( "\n" );
		}
	}
}
