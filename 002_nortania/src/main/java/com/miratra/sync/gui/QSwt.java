/*
 * Keeps the application's single SWT Display, and the thread that created it, in static state and
 * funnels work from any thread onto that thread. createDisplay must run first, on the thread that
 * then calls dispatchEvents. It also creates the ResourceCache, whose release is hooked to display
 * disposal. runLater queues work asynchronously, while runSync, callSync and disposeDisplay block
 * through runOnDisplay, and these run the work directly when already on the UI thread. Once
 * disposeDisplay has cleared the display, posted work is logged and dropped instead of run. Access
 * to display and uiThread is guarded by the QSwt.class monitor.
 */
package com.miratra.sync.gui;

import java.lang.reflect.Method;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.DeviceData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TaskBar;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.Assertions;
import nortania.BackgroundTask;
import nortania.BugException;
import nortania.DebugUtils;
import nortania.DialogManager;
import nortania.LeveledLog;
import nortania.Logging;
import nortania.Platform;
import nortania.Producer;
import nortania.RangeUtils;
import nortania.Rounding;
import nortania.ShutdownHooks;
import nortania.SystemProperties;
import nortania.UncaughtExceptionLogger;

public final class QSwt {

	private static final int DEBUG_WARNING_PERIOD = 1000;
	/**
	 * Evaluates to 1000 * 1 / 10 = 100, the runnables-per-second rate at which warnIfBusy starts
	 * logging.
	 */
	private static final int DEBUG_WARNING_COUNT = 1000 * (DEBUG_WARNING_PERIOD / 1000) / 10;

	static ResourceCache resources;

	private static Thread uiThread;
	private static Display display;
	private static ShellActivationTracker taskBarHandler;
	private static DialogManager services;
	private static long lastWarningTime;
	private static int warningCount;

	public static void initialize() {
	}

	public static Display createDisplay( @NotNull String appName, @Nullable String handleLoggerName ) {
		// Only one display may exist, so a second call before disposeDisplay fails this check.
		Assertions.check( display == null );

		// These two system properties are set only when absent, so a value given at startup still
		// wins.
		if ( SystemProperties.getProperty( "org.eclipse.swt.accessibility.UseIA2" ) == null ) {
			System.getProperties().put( "org.eclipse.swt.accessibility.UseIA2", "false" );
		}
		if ( Platform.isLinux() && SystemProperties.getProperty( "org.eclipse.swt.internal.gtk.cairoGraphics" ) == null ) {
			System.getProperties().put( "org.eclipse.swt.internal.gtk.cairoGraphics", "false" );
		}

		Display.setAppName( appName );
		Display result;
		boolean detectLeaks = SystemProperties.getPrefixedBoolean( "ui.detectLeaks", false );
		// Handle tracking is switched on only when leak detection or handle logging needs the
		// per-object list in DeviceData.
		if ( !detectLeaks && handleLoggerName == null ) {
			result = new Display();
		}
		else {
			DeviceData deviceData = new DeviceData();
			deviceData.tracking = true;
			result = new Display( deviceData );
			if ( detectLeaks ) {
				new LeakDetector().start();
			}
			if ( handleLoggerName != null ) {
				// The period setting is in seconds and is turned into milliseconds, e.g. 60 gives
				// 60000; the logger reschedules itself with this same period.
				int handlePeriod = SystemProperties.getPrefixedInt( "ui.handle.logger.period", 1, 3600, 60 ) * 1000;
				result.timerExec( handlePeriod, new HandleStatsLogger( result, handleLoggerName, handlePeriod ) );
			}
		}

		// Written under the class lock so that isSwtThread and the runnable methods on other
		// threads see the new thread and display together.
		synchronized ( QSwt.class ) {
			QSwt.uiThread = Thread.currentThread();
			QSwt.display = result;
		}

		QSwt.resources = new ResourceCache( result );
		// The cache is disposed and cleared from the display's own dispose hook, so its resources
		// are released when the display goes away.
		result.disposeExec( new ResourceReleaser() );

		if ( SWT.getPlatform().equals( "win32" ) ) {
			WindowsDisplaySupport.install( result );
		}

		QSwt.services = new DialogManager();

		return result;
	}

	public static void disposeDisplay() {
		final Display oldDisplay;
		synchronized ( QSwt.class ) {
			// The field is cleared before the display is disposed, so runnables posted meanwhile
			// are ignored, and a second call finds null and returns early.
			oldDisplay = QSwt.display;
			QSwt.display = null;
			if ( oldDisplay == null ) {
				return;
			}
		}

		// Disposal runs on the UI thread, either directly or through a blocking syncExec, and
		// shutdown hooks run only after it returns.
		runOnDisplay( new DisplayDisposer( oldDisplay ), oldDisplay );

		ShutdownHooks.runShutdownHooks();
	}

	public static ResourceCache getResources() {
		return QSwt.resources;
	}

	public static DialogManager getServices() {
		return services;
	}

	public static void checkSwtThread() {
		if ( !isSwtThread() ) {
			BugException ex = new BugException( "SWT thread expected, current thread: " + Thread.currentThread() );
			ex.printStackTrace();
			throw ex;
		}
	}

	public static void checkNotSwtThread() {
		if ( isSwtThread() ) {
			BugException ex = new BugException( "No SWT thread expected" );
			ex.printStackTrace();
			throw ex;
		}
	}

	/**
	 * Runs the runnable synchronously in the SWT thread.
	 */
	public static void runSync( @NotNull Runnable runnable ) {
		final Display oldDisplay;
		synchronized ( QSwt.class ) {
			oldDisplay = QSwt.display;
		}

		runOnDisplay( runnable, oldDisplay );
	}

	public static void runNowOrLater( @NotNull Runnable runnable ) {
		if ( isSwtThread() ) {
			runnable.run();
		}
		else {
			runLater( runnable );
		}
	}

	public static void runLater( @NotNull Runnable runnable ) {
		final Display oldDisplay;
		synchronized ( QSwt.class ) {
			oldDisplay = QSwt.display;
		}
		if ( oldDisplay == null ) {
			// we are terminating and cannot handle runnables anymore.
			if ( DebugUtils.debugUtilsLoaded ) {
				getLogger().warn( "runnable ignored", new Throwable() );
			}
			else {
				getLogger().warn( "runnable ignored - later" );
			}
			return;
		}

		warnIfBusy();
		// Created here so it records the caller's stack; if the runnable fails later on the UI
		// thread, this exception is thrown with that failure as its cause.
		BugException ex = new BugException();
		oldDisplay.asyncExec( new ExceptionWrappingRunnable( runnable, ex ) );
	}

	@Nullable
	public static Object callSync( @NotNull Producer producer ) {
		// On the UI thread the producer is called directly; other threads wait for the result
		// through runSync.
		if ( isSwtThread() ) {
			return producer.create();
		}

		BackgroundTask task = new BackgroundTask( producer );
		runSync( task );
		return task.getResult();
	}

	public static void scheduleTimer( int delay, @NotNull Runnable runnable ) {
		QSwt.checkSwtThread();

		if ( display == null ) {
			LeveledLog logger = getLogger();

			if ( logger.isDebugEnabled() ) {
				logger.debug( "runnable ignored", new Throwable() );
			}
			else {
				logger.info( "runnable ignored - timer" );
			}
			return;
		}

		// delay is in milliseconds.
		display.timerExec( delay, runnable );
	}

	/**
	 * Being static synchronized, this uses the same QSwt.class monitor as the blocks that set
	 * uiThread, and before createDisplay it returns false on every thread.
	 */
	public static synchronized boolean isSwtThread() {
		return uiThread != null && uiThread == Thread.currentThread();
	}

	public static boolean isUiThread( @NotNull Thread thread ) {
		try {
			// Looks up Display by reflection and compares the default display's thread; any
			// failure, such as the class being absent, is logged and answered with false.
			Class displayClazz = Class.forName( "org.eclipse.swt.widgets.Display" );
			Method getDefault = displayClazz.getDeclaredMethod( "getDefault" );
			Object display = getDefault.invoke( null );
			Method getThread = displayClazz.getDeclaredMethod( "getThread" );
			Object result = getThread.invoke( display );
			return result == thread;
		}
		catch ( Exception e ) {
			getLogger().warn( "Could not determine UI thread using reflection", e );
			return false;
		}
	}

	/**
	 * The dispatching thread which will call this must have been set by calling {@link QSwt#createDisplay(String, String)}.
	 */
	public static void dispatchEvents() {
		// Requires createDisplay to have run. The loop ends only when the display is disposed and
		// sleeps whenever readAndDispatch finds no pending event; any Throwable is logged so that
		// one failing handler does not stop dispatching.
		Display currentDisplay = QSwt.display;
		while ( !currentDisplay.isDisposed() ) {
			try {
				if ( !currentDisplay.readAndDispatch() ) {
					currentDisplay.sleep();
				}
			}
			catch ( Throwable t ) {
				UncaughtExceptionLogger.logUncaught( t );
			}
		}
	}

	public static void beep() {
		QSwt.checkSwtThread();
		if ( display == null ) {
			return;
		}
		display.beep();
	}

	public static void setTaskBarHandler( @NotNull ShellChangeListener listener ) {
		QSwt.checkSwtThread();

		if ( taskBarHandler == null ) {
			taskBarHandler = new ShellActivationTracker( display );
		}
		taskBarHandler.addListener( listener );
	}

	public static RGB blendColors( Color color1, Color color2, double color2Ratio ) {
		// The ratio is clamped to 0..1 and each channel is a weighted mean, e.g. reds of 200 and
		// 100 at ratio 0.25 give 200 * 0.75 + 100 * 0.25 = 175.
		color2Ratio = RangeUtils.clampDouble( 0, color2Ratio, 1 );
		double color1Ratio = 1 - color2Ratio;

		int r = RangeUtils.clamp( 0, Rounding.round( color1.getRed() * color1Ratio + color2.getRed() * color2Ratio ), 0xFF );
		int g = RangeUtils.clamp( 0, Rounding.round( color1.getGreen() * color1Ratio + color2.getGreen() * color2Ratio ), 0xFF );
		int b = RangeUtils.clamp( 0, Rounding.round( color1.getBlue() * color1Ratio + color2.getBlue() * color2Ratio ), 0xFF );

		return new RGB( r, g, b );
	}

	public static synchronized @Nullable TaskBar getSystemTaskBar() {
		if ( display == null ) {
			return null;
		}

		try {
			return display.getSystemTaskBar();
		}
		catch ( SWTError e ) {
			// Only running out of handles is tolerated and reported as null; any other SWTError is
			// rethrown.
			if ( e.code != SWT.ERROR_NO_HANDLES ) {
				throw e;
			}
			getLogger().warn( "Could not get system taskbar - ignored", e );
		}

		return null;
	}

	public static @Nullable Cursor getSystemCursor( int swtCursor ) {
		QSwt.checkSwtThread();
		return display != null ? display.getSystemCursor( swtCursor ) : null;
	}

	private static void runOnDisplay( @NotNull Runnable runnable, Display oldDisplay ) {
		// Work already on the UI thread runs inline; otherwise syncExec blocks the caller until
		// the runnable has finished on the UI thread.
		if ( isSwtThread() ) {
			runnable.run();
		}
		else {
			if ( oldDisplay == null ) {
				// we are terminating and cannot handle runnables anymore.
				if ( DebugUtils.debugUtilsLoaded ) {
					getLogger().warn( "runnable ignored", new Throwable() );
				}
				else {
					getLogger().warn( "runnable ignored - thread" );
				}
				return;
			}

			QSwt.warnIfBusy();
			// Taken before queuing so that TimedRunnable can measure how long the caller waited
			// for the UI thread.
			long startMs = System.currentTimeMillis();
			BugException ex = new BugException();
			oldDisplay.syncExec( new TimedRunnable( startMs, runnable, ex ) );
		}
	}

	static LeveledLog getLogger() {
		return Logging.getLogger( "q.swt" );
	}

	private static void warnIfBusy() {
		LeveledLog logger = getLogger();
		if ( !logger.isDebugEnabled() ) {
			return;
		}

		int wc;
		long timeDiff;
		synchronized ( QSwt.class ) {
			long now = System.currentTimeMillis();
			timeDiff = now - QSwt.lastWarningTime;
			// Within one second of the last check, the call is only counted.
			if ( timeDiff < DEBUG_WARNING_PERIOD ) {
				QSwt.warningCount++;
				return;
			}

			QSwt.lastWarningTime = now;
			wc = QSwt.warningCount;

			// This is a rate in calls per second: e.g. 150 counted calls over 1200 ms give 125,
			// which is at least 100, so the calls are logged with a stack trace.
			if ( 1000d * wc / timeDiff < DEBUG_WARNING_COUNT ) {
				return;
			}
		}

		logger.debug( "a lot of SWT runnables scheduled: " + wc + " within " + timeDiff + "ms", new Throwable() );
	}
}
