/*
 * Entry logic of the updater process, plus hooks for platform-specific subclasses. runUpdate
 * checks the arguments, sets up logging in the settings directory's updater folder and consumes
 * the handle file. It then creates the SWT display and the UpdateWindow, hands an UpdateRunnable
 * to the task runner and runs the event loop. Subclasses supply the lock root, prepareRoot, the
 * step image and a beforeUpdate hook that runs once the display exists.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFileAttributes;
import java.util.Arrays;

import com.miratra.sync.gui.QSwt;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

public abstract class UpdaterBase {
    private final ReleaseInfo release;

    protected UpdaterBase(@NotNull final ReleaseInfo release) {
        this.release = release;
    }

    public void runUpdate(final String... args) throws IOException {
        // Expected arguments are the installation location, the target build number, the handle
        // file, the settings directory and an optional fifth file that is deleted at once. Any
        // other count prints the arguments and exits with code 20.
        if (args.length < 4 || args.length > 5) {
            System.err.println("Invalid arguments: " + Arrays.asList(args));
            System.exit(20);
            return;
        }

        final File ourLocation = new File(args[0]);
        // A non-numeric build throws NumberFormatException here, before the try block, so it
        // escapes this method.
        final int version = Integer.parseInt(args[1]);
        final File updateModeFile = new File(args[2]);
        final File settingsDir = new File(args[3]);
        if (args.length >= 5) {
            FileUtils.forceDelete(new File(args[4]));
        }

        Notifications.init(release, Logging.getLogger("smartgit.update"), "?");

        final AppPaths2 appPaths = AppPaths2.create(release.getSettingsKey(), settingsDir);
        final File updaterRootDir = new File(settingsDir, "updater");
        final AppPaths2 updaterPaths = AppPaths2.createWithDirs(updaterRootDir, updaterRootDir, settingsDir);
        final File javaLogFile = new File(updaterRootDir, "sy-log.txt");
        // The property holds the updater root's absolute path and is set before the logging
        // configuration is extracted and the updater logger is fetched.
        System.setProperty("syupdater.root", updaterRootDir.getAbsolutePath());
        StartupSupport.extractResource(updaterPaths, "/miratra/sy-updater.log4j.properties");
        final LeveledLog log = Logging.getLogger("updater");
        log.info("\"" + ourLocation + "\" " + version + " \"" + updateModeFile + "\" \"" + settingsDir + "\"");
        DiagnosticsDumper.dumpProperties(log, Severity.INFO);
        log.info("Environment variables:");
        DiagnosticsDumper.dumpEnvironment(log, Severity.INFO);

        try {
            // delete also returns false when the file is missing. A failed delete stops the update
            // unless the prefixed updater.ignoreHandle property is true, and that property
            // defaults to true only in non-release builds.
            if (!updateModeFile.delete() && !SystemProperties.getPrefixedBoolean(
                "updater.ignoreHandle", !DebugUtils.isRelease()))
            {
                log.error("Handle file '" + updateModeFile + "' could not be found or deleted.");
                InstallationUpdater.writeFailureReport("handle file could not be found/deleted", updaterRootDir, null);
                return;
            }

            StartupSupport.prepareSwtTempDir(updaterPaths, log);

            // The display is created on this thread, so the window built below and the event loop
            // run here too.
            final Display display = StartupSupport.createDisplay(updaterPaths, "smartgit.handlers", false, false, log);
            StartupSupport.configureIo();

            // beforeUpdate runs after the display and IO setup and before the window is built.
            beforeUpdate();

            log.info("Updater Root: " + updaterPaths.getAppRoot());
            log.info("Application Root: " + appPaths.getAppRoot());
            log.info("Settings: " + appPaths.getSettingsDir());
            log.info("Installation: " + ourLocation);
            log.info("Target Build: " + version);
            log.info("Source Build: " + Notifications.getVersion());
            log.info("Source Major Version: " + Notifications.getProductName());
            DiagnosticsDumper.dumpProperties(log, Severity.INFO);
            log.info("Environment variables:");
            DiagnosticsDumper.dumpEnvironment(log, Severity.INFO);
            DiagnosticsDumper.dumpClassLoader(InstallationUpdater.class.getClassLoader(), log, Severity.INFO);

            final ReportSource runner = new ReportSource();
            final UpdateWindow window = new UpdateWindow(runner, display, this);

            // The update work goes through runner while this thread dispatches UI events. The
            // update path ends the process with its own exit codes; code 0 follows only when
            // dispatchEvents returns.
            runner.submit(
                new UpdateRunnable(this, updaterRootDir, log, appPaths, window, runner, settingsDir, ourLocation,
                    version, javaLogFile));
            QSwt.dispatchEvents();
            System.exit(0);
        }
        catch (Throwable ex) {
            log.error(ex.getMessage(), ex);
        }
    }

    /**
     * Directory whose lock tells whether the application is running; UpdateRunnable locks it.
     */
    protected abstract File getRootDirectory(AppPaths2 appPaths);

    /**
     * Called through ReleaseLockTask while the lock is still held elsewhere.
     */
    protected abstract void prepareRoot(AppPaths2 appPaths);

    /**
     * Icon given to each step that is marked done.
     */
    public abstract Image getImage();

    protected abstract void beforeUpdate();

    /**
     * Gives nextInstallDir the POSIX owner and group of the code file that holds the runtime
     * subclass, so the updater's output matches that file's owner. Nothing happens on Windows, a
     * missing code file is only noted, and IO failures are only logged.
     */
    final void applyOwnerOfClassSource(@NotNull final File nextInstallDir, @NotNull final LeveledLog log) {
        if (Platform.isWindows()) {
            return;
        }
        try {
            final File sourceFile = ClassUtils.getCodeFile(getClass());
            if (sourceFile != null) {
                final PosixFileAttributes attributes = Files.readAttributes(sourceFile.toPath(),
                    PosixFileAttributes.class);
                InstallationUpdater
                    .setOwnerAndGroup(nextInstallDir, attributes.owner(), attributes.group(), true);
            } else {
                log.info("Could not determine class source.");
            }
        } catch (final IOException e) {
            log.error(e.getMessage(), e);
        }
    }
}
