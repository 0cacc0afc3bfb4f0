/*
 * Starts the updater and reports back through state shared with a waiting thread. It either hands
 * all files to the platform's runWithElevation or runs the launcher directly as a process. Any
 * failure goes into errors[0], and the completion latch is opened in every case so the waiter can
 * resume and inspect that slot.
 */
package nortania;

import java.io.File;
import java.io.IOException;

class LauncherRunnable implements Runnable
{
	final boolean			useDirectLauncher;
	final File				launcher;
	final File				updaterDir;
	final File				cacheDir;
	final File				workingDir;
	final File				tempDir;
	final File				outputFile;
	final File				errorFile;
	final File				markerFile;
	final File				doneFile;
	final UpdateManifest	progress;
	final File				logFile;
	/**
	 * One-element slot shared with the waiting thread; it is written only while holding the lock
	 * on the array itself.
	 */
	final IOException[]	errors;
	final Latch				completion;
	final InstallationUpdater	owner;

	LauncherRunnable(InstallationUpdater owner, boolean useDirectLauncher, File launcher, File updaterDir, File cacheDir, File workingDir, File tempDir, File outputFile, File errorFile, File markerFile, File doneFile, UpdateManifest progress, File logFile, IOException[] errors, Latch completion)
	{
		super();
		this.owner = owner;
		this.useDirectLauncher = useDirectLauncher;
		this.launcher = launcher;
		this.updaterDir = updaterDir;
		this.cacheDir = cacheDir;
		this.workingDir = workingDir;
		this.tempDir = tempDir;
		this.outputFile = outputFile;
		this.errorFile = errorFile;
		this.markerFile = markerFile;
		this.doneFile = doneFile;
		this.progress = progress;
		this.logFile = logFile;
		this.errors = errors;
		this.completion = completion;
	}

	@Override
	public void run()
	{
		try
		{
			if (useDirectLauncher)
			{
				owner.platform.runWithElevation(
					launcher,
					updaterDir,
					cacheDir,
					workingDir,
					tempDir,
					outputFile,
					errorFile,
					markerFile,
					doneFile,
					progress,
					logFile
				);
			}
			else
			{
				ProcessBuilder process = new ProcessBuilder();
				process.command(launcher.getAbsolutePath());
				process.redirectOutput(outputFile);
				process.redirectError(errorFile);
				process.directory(workingDir);

				// Any non-zero exit counts as a failure. The last UpdateException argument is true
				// only for a negative code: -1 gives true, 2 gives false.
				int result = InstallationUpdater.startProcess(process).waitFor();
				if (result!=0)
				{
					Notifications.getLog().error("Launcher invocation of '"+ launcher.getAbsolutePath() +"' failed with result="+result);
					throw new UpdateException(
						"Launching updater directly failed.",
						"launching updater directly failed ("+result+")",
						"The process could not be started.",
						null,
						false,
						result<0
					);
				}
			}

			// After a successful start the thread still pauses, for 3600.0 instead of 5.0 when
			// showConfirmationBeforeExec is set, before the latch opens.
			Sleeper.sleep(InstallationUpdater.showConfirmationBeforeExec?3600.0:5.0);
		}
		catch (InterruptedException e)
		{
			synchronized (errors)
			{
				// The interruption is wrapped, so the waiter only ever finds an IOException in the
				// slot.
				errors[0]=new IOException(e);
			}
		}
		catch (IOException e)
		{
			synchronized (errors)
			{
				errors[0]=e;
			}
		}
		finally
		{
			// This sits in finally, so the waiter is released after success, a caught failure or
			// an unchecked exception alike.
			completion.open();
		}
	}
}
