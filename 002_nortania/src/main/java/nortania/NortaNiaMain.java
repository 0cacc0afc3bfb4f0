/*
 * Starts the program in order: it parses the command line, prepares the settings folder, VM
 * options and logging, then becomes the single running instance or hands its command line to the
 * instance already running. The main thread creates the display and splash, gives a StartupTask to
 * the executor and then dispatches SWT events until they end. The worker thread runs
 * startApplication, which loads settings, sets up notifications and bug reports, enforces the
 * licence, builds the AppContainer and opens the requested files on the SWT thread.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

import com.miratra.sync.gui.QSwt;
import joptsimple.OptionParser;
import joptsimple.OptionSet;

/**
 * The program's start (unnamed.NortaNia): command line, settings folder, logging, one running instance, the
 * display with the splash, then on a worker thread the settings, notifications, crash reporting, the licence
 * check and the application, while the main thread runs the event loop until the application exits.
 */
public final class NortaNiaMain extends CommandLineTool {
	private final CommandLineOptions commandLineOptions = new CommandLineOptions();

	public NortaNiaMain( final String[] args ) {
		super( "nortania", args );
		// These values must be set before execute, which reads the product id and vendor name to
		// find the data directory.
		AppPaths.setInfo( "NortaNia", "NortaNia", "app@vendor.example", "sales@vendor.example", "vendor", "vendor" );
	}

	@Override
	protected void configureParser( final OptionParser parser ) {
		super.configureParser( parser );
		commandLineOptions.declareOptions( parser );
	}

	@Override
	protected void execute( final OptionSet options ) throws IOException {
		// Help is printed before any folder, socket or display is created.
		if (isHelpRequested( options )) {
			printHelp();
			return;
		}
		commandLineOptions.parseOptions( options );

		final ReleaseInfo release = AppFactory.createReleaseInfo();
		final File dataDir = BootloaderSupport.getDataDirectory( AppPaths.getProductId(), AppPaths.getVendorName() );
		final AppPaths2 appPaths = AppPaths2.create( release.getSettingsKey(), dataDir );
		// The settings folder must exist before the VM options file is copied into it and the
		// logging configuration is extracted.
		FileUtils.mkdirsRecursive( appPaths.getSettingsDir() );

		final VmOptionsFile vmOptions = new VmOptionsFile( appPaths, "nortania.vmoptions", "nortania.vmoptions" );
		vmOptions.copyDefaultIfMissing( "/nortania/nortania.vmoptions" );
		vmOptions.applyToSystemProperties();

		extractResource( appPaths, "/miratra/nortania.log4j.properties" );
		final LeveledLog log = Logging.getLogger( "nortania" );
		logArguments();
		UncaughtExceptionLogger.install();
		DiagnosticsDumper.dumpProperties( log, Severity.INFO );
		DiagnosticsDumper.dumpEnvironment( log, Severity.INFO );

		Notifications.init( release, log, "unnamed.NortaNiaUpdater" );

		final ServerSocket serverSocket = CommandServer.startServer( appPaths );
		// A null socket means this process is not the first instance. Its options go to the
		// running one, and it returns without creating a display.
		if (serverSocket == null) {
			log.info( "handing the command line to the running instance" );
			CommandServer.sendOpenFrame( commandLineOptions, appPaths );
			return;
		}
		// Only the instance that owns the socket gets here and holds the lock file.
		new FileLockHolder( CommandServer.lockFile( appPaths ) ).acquire( true );

		prepareSwtTempDir( appPaths, log );
		final Display display = createDisplay( appPaths, "nortania.handles", DebugUtils.isRelease(), false, log );
		configureIo();
		final ReportSource executor = new ReportSource();
		startDeadlockDetector( display, log );
		BrowserLauncher.setInstance( new BrowserOpener( executor ) );

		Images.loadImages();
		SplashScreen.show( Images.getSplash(), display, SWT.COLOR_BLACK );

		// The startup work runs on the executor while this thread enters the event loop. This lets
		// the licence dialog block the worker without freezing the UI.
		executor.execute( new StartupTask( this, appPaths, serverSocket, display, executor, log ) );
		QSwt.dispatchEvents();
		// Ends the process, worker threads included, once event dispatch returns.
		System.exit( 0 );
	}

	/**
	 * Runs off the SWT thread: the licence dialog waits for the user while the main thread dispatches events.
	 */
	void startApplication( final AppPaths2 appPaths, final ServerSocket serverSocket, final Display display, final ReportSource executor ) throws IOException {
		// Collects the settings files that failed to load, so they can be reported once the
		// notification center exists.
		final Set< File > errors = new HashSet<>();
		final SettingsManager settings = new SettingsManager( errors, appPaths );
		// Saves the settings on every JVM exit, including the System.exit calls below.
		ShutdownHooks.register( new SettingsSaver( settings ) );
		final NotificationCenter notificationCenter = NotificationCenterImpl.create( settings.getNotificationStore() );
		showSettingsErrors( notificationCenter, errors );

		BugFile.initialize( appPaths.getSettingsDir(), new ReportContext( BugReportTask.getReportUrl(), AppFactory.getInstance(), executor, DebugUtils.isRelease() ) );
		// Runs on this worker thread and finishes before the licence check.
		new BugReportTask( this, executor ).run();
		InstallationUpdater.cleanUpUpdaterDirectory( appPaths.getSettingsDir(), new File( appPaths.getLaunchDir(), "updater" ) );

		final UpdateSchedule licenseChecker = new UpdateScheduleImpl( appPaths.getAppRoot(), AppFactory.getInstance(), new AssertionLogger() );
		licenseChecker.setLicenseDirectory( appPaths.getSettingsDir() );
		final Preferences preferences = settings.getSettingsStore();
		final LicensePolicy policy = preferences.getListSettings();
		final LicenseTexts2 licenseTexts = new LicenseTexts2Impl( true );
		final LicenseUpdater licenseStore = new LicenseUpdater( "http://www.vendor.example/nortania/license", licenseChecker, policy, preferences.getProxySettings(), executor,
		                                                        preferences.getProxyPassword(), new ScheduleView( licenseChecker ), AppFactory.getInstance(), licenseTexts );
		LicenseType licenseType = licenseChecker.checkLicense( policy, false );
		// If the dialog is not confirmed, the process ends. If it is, the licence is checked
		// again, because the dialog may have changed it.
		if (!licenseType.isAllowed()) {
			// no licence, or the evaluation has ended: the user registers or starts the evaluation, else the program ends
			if (!new ProjectPanelFactory( this, licenseChecker, policy, licenseType, appPaths, settings, licenseStore ).wasConfirmed()) {
				System.exit( 0 );
			}
			licenseType = licenseChecker.checkLicense( policy, false );
		}
		showFreeUpdatesExpired( AppFactory.getInstance(), licenseType, licenseTexts, notificationCenter );

		final AppContainer app = new AppContainer( appPaths, licenseChecker, licenseStore, licenseTexts, settings, notificationCenter, display, executor );
		// The server starts taking commands from later instances only after the application exists
		// to receive them.
		CommandServer.start3( serverSocket, new ApplicationContext( app ), executor );
		// Opens what the command line asked for on the SWT thread and waits for it.
		QSwt.runSync( new OpenRequestTask( app, commandLineOptions ) );
		app.scheduleUpdateCheck( Boolean.TRUE );
	}
}
