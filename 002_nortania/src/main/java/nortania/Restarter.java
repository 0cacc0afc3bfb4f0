/*
 * Drives a deferred, user-confirmed application restart. The constructor picks a platform launcher
 * command. start arms a one-shot timer, after INITIAL_DELAY, and a periodic sleep-detection timer.
 * Both end in scheduleRestart, which moves to the SWT thread and prompts after 5 seconds.
 * Confirming runs LauncherExitTask, directly or through the executor. restartPrompted is shared
 * with the prompt classes to suppress duplicate dialogs.
 */
package nortania;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.miratra.sync.gui.QSwt;
import org.jetbrains.annotations.NotNull;

public abstract class Restarter {
	/**
	 * The property is read in seconds within 1..2147483, default 86400, then scaled to
	 * milliseconds. The upper bound keeps seconds*1000 at 2147483000 at most, which still fits in
	 * an int.
	 */
	private static final long INITIAL_DELAY = SystemProperties.getPrefixedInt( "restart.initialDelay", 1, 2147483, 86400 ) * 1000;
	static final long PERIODIC_DELAY = SystemProperties.getPrefixedInt( "restart.periodicalDelay", 1, 2147483, 3600 ) * 1000;
	/**
	 * Default 120 s. Gaps between sleep-timer ticks longer than this count as a detected sleep.
	 */
	static final long SLEEP_DETECTION_DELAY = SystemProperties.getPrefixedInt( "restart.sleepDetectionDelay", 1, 2147483, 120 ) * 1000;
	static final LeveledLog LOG = Logging.getLogger( "sc.restarter" );
	private final ReportSource executor;
	/**
	 * Empty when no launcher was found; hasLauncher and LauncherExitTask test this.
	 */
	final List< String > launcherCommand;
	final int port;
	ScheduledTask periodicTimer;
	private ScheduledTask sleepTimer;
	String restartReason;
	boolean restartPrompted;

	/**
	 * Called only on platforms other than Windows and macOS; null means no launcher.
	 */
	protected abstract File findLauncher( File applicationRoot );

	protected Restarter( final @NotNull AppPaths2 appPaths, final ReportSource executor, final int port ) {
		if (appPaths == null) {
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
		} else {
			this.executor = executor;
			File applicationRoot = appPaths.getAppRoot();
			LOG.info( "application root: " + applicationRoot.getAbsolutePath() );
			List< String > launcherCommand = Collections.emptyList();
			if (Platform.isWindows()) {
				// On Windows the launcher is the file named by the exe4j.launchName property, and
				// only if that file exists.
				String launchName = System.getProperty( "exe4j.launchName" );
				if (launchName != null && (new File( launchName )).isFile()) {
					launcherCommand = Collections.singletonList( launchName );
				}
			} else if (Platform.isMac()) {
				File appBundleDir = appPaths.getAppBundleDir();
				LOG.info( ".app dir: " + applicationRoot.getAbsolutePath() );
				if (appBundleDir != null) {
					// "open -n" starts a new instance of the .app bundle found by
					// AppPaths2.getAppBundleDir.
					launcherCommand = Arrays.asList( "/usr/bin/open", "-n", appBundleDir.getAbsolutePath() );
				}
			} else {
				File launcher = this.findLauncher( applicationRoot );
				if (launcher != null) {
					launcherCommand = Collections.singletonList( launcher.getAbsolutePath() );
				}
			}

			// builder is already non-empty after "launcher: ", so every part gets a newline before
			// it. macOS logs "launcher: ", then /usr/bin/open, -n and the bundle path on separate
			// lines.
			if (launcherCommand.size() > 0) {
				StringBuilder builder = new StringBuilder();
				builder.append( "launcher: " );
				Iterator< String > iterator = launcherCommand.iterator();

				while (iterator.hasNext()) {
					String part = iterator.next();
					if (builder.length() > 0) {
						builder.append( '\n' );
					}

					builder.append( part );
				}

				LOG.info( builder.toString() );
			} else {
				LOG.error( "no launcher found" );
			}

			this.launcherCommand = launcherCommand;
			// Values of zero or less become 0.
			this.port = port <= 0 ? 0 : port;
		}
	}

	public boolean hasLauncher() {
		return this.launcherCommand.size() > 0;
	}

	public void restart() {
		// Set first so that no restart prompt is shown while the restart is pending. It is cleared
		// again if the executor refuses the task, so prompting can resume.
		this.restartPrompted = true;
		Runnable task = this.createRestartTask();
		if (this.executor != null) {
			boolean submitted = this.executor.submit( task );
			if (!submitted) {
				this.restartPrompted = false;
			}
		} else {
			task.run();
		}
	}

	public Runnable createRestartTask() {
		return new LauncherExitTask( this );
	}

	/**
	 * Calls after the first return without effect, so the first reason wins. The asserts require
	 * that no earlier run left state behind.
	 */
	public void start( final @NotNull String restartReason ) {
		if (restartReason == null) {
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
		} else {
			synchronized (this) {
				if (this.periodicTimer != null) {
					return;
				}

				Assertions.check( this.sleepTimer == null );
				Assertions.check( this.restartReason == null );
				this.restartReason = restartReason;
				this.periodicTimer = new DelayedRestartTimer( this, INITIAL_DELAY, false );
				this.periodicTimer.start();
				// Sleep check period is min(60 s, SLEEP_DETECTION_DELAY/2). With the 120 s default
				// that gives 60 s, so a gap longer than two periods is noticed.
				this.sleepTimer = new SleepDetectionTimer( this, Math.min( 60000L, SLEEP_DETECTION_DELAY / 2L ), true );
				this.sleepTimer.start();
			}
		}
	}

	final void scheduleRestart() {
		// Timers fire off the SWT thread, so the call is re-posted to the SWT thread, where the
		// dialog is scheduled 5000 ms later.
		if (!QSwt.isSwtThread()) {
			QSwt.runLater( new RestartCheckTask( this ) );
		} else {
			QSwt.scheduleTimer( 5000, new RestartPromptTask( this ) );
		}
	}
}
