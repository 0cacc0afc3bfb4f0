/*
 * Background body of an update: it sets file ownership on a directory, takes the application lock
 * on the settings root and then shows the Updater page in the window. Getting the lock at once
 * means no running instance holds it, and that ends the update unless DebugUtils is loaded.
 * Otherwise it queues ReleaseLockTask and polls the lock, asking the user to retry or exit after
 * each batch of failed attempts. The lock holder is passed on to Updater.
 */
package nortania;

import java.io.File;

class UpdateRunnable implements Runnable {
    /**
     * runUpdate passes the updater root directory here; installRoot gets the settings directory
     * and sourceFile the installation location.
     */
    final File installDir;
    final LeveledLog log;
    final AppPaths2 settingsRoot;
    final UpdateWindow window;
    final ReportSource taskQueue;
    final File installRoot;
    final File sourceFile;
    final int targetBuild;
    final File logFile;

    final UpdaterBase updater;

    UpdateRunnable(final UpdaterBase updater, final File installDir, final LeveledLog log, final AppPaths2 settingsRoot, final UpdateWindow window, final ReportSource taskQueue, final File installRoot, final File sourceFile, final int targetBuild, final File logFile) {
        this.updater = updater;
        this.installDir = installDir;
        this.log = log;
        this.settingsRoot = settingsRoot;
        this.window = window;
        this.taskQueue = taskQueue;
        this.installRoot = installRoot;
        this.sourceFile = sourceFile;
        this.targetBuild = targetBuild;
        this.logFile = logFile;
    }

    @Override
    public void run() {
        updater.applyOwnerOfClassSource(installDir, log);

        final File root = updater.getRootDirectory(settingsRoot);
        final FileLockHolder lockHolder = new FileLockHolder(root);
        final boolean locked = lockHolder.acquire(true);
        // Success on the first try means no other process holds the lock, so there is no running
        // instance to take over from; the check is skipped when DebugUtils.debugUtilsLoaded is
        // set.
        if (locked && !DebugUtils.debugUtilsLoaded) {
            InstallationUpdater.writeFailureReport("could not detect running instance", installDir, null);
            window.failAndExit("Update failed", "Could not detect running " + AppPaths.getProductName() + " instance.",
                "There should be a running instance using settings at '" + settingsRoot.getSettingsDir() + "'.");
            return;
        }
        if (!locked) {
            // prepareRoot is queued on the task queue and runs there while this thread polls the
            // lock.
            taskQueue.submit(new ReleaseLockTask(this));
            int retries1 = 0;
            int retries2 = 0;
            while (!lockHolder.acquire(true)) {

                // retries1 counts failed attempts within a batch: failures 1 to 29 each sleep 1.0
                // and try again, and the 30th resets it to 0 and falls through to the prompt.
                if (++retries1 < 30) {
                    Sleeper.sleep(1.0);
                    continue;
                } else {
                    retries1 = 0;
                }

                log.error("Could not obtain application lock.");
                InstallationUpdater.writeFailureReport("could not obtain application lock (retry #" + retries2 + ")", installDir, null);

                // retries2 numbers the prompts, so the first report says retry #0. askRetryOrExit
                // exits with code 23 unless Retry is chosen; after Retry, polling starts a new
                // batch of 30.
                retries2++;
                window.askRetryOrExit("Could not exit " + AppPaths.getProductName() + " automatically.", "If " + AppPaths.getProductName() + " is still running, please exit it manually and click Retry.\n\nNote: Anti-viral tools or firewalls might block communication between this updater-process and " + AppPaths.getProductName() + "; you may also try to adjust the configuration of these tools.\n\nIf the problem persists, please contact " + AppPaths.getContact() + ".");
            }
        }

        // getUpdaterDirectory receives installRoot, which here holds the settings directory.
        final File updaterDir = InstallationUpdater.getUpdaterDirectory(installRoot);
        window.showPage(new Updater(
            sourceFile,
            targetBuild,
            lockHolder,
            logFile,
            updaterDir,
            window.createSteps(),
            taskQueue));
    }
}
