/*
 * Prepares and starts an external updater for the installed application, then cleans up what it
 * leaves behind. updateInstallation runs doUpdate off the SWT thread. doUpdate checks that the
 * install location is writable and reads the current build and the target control file. It then
 * seeds an updater directory with a "sy-failed" marker, optionally extracts a private JRE, copies
 * boot jars under "sy-" names and builds a command line that the platform launcher turns into a
 * script. A LauncherRunnable runs on taskRunner while doUpdate waits on a latch. Later,
 * cleanUpUpdaterDirectory reads the success or failure markers, copies the log and deletes
 * leftovers by their "sy-" names.
 */
package nortania;

import com.miratra.sync.gui.QSwt;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.GroupPrincipal;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.UserPrincipal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InstallationUpdater
{
	/**
	 * Window or dialog title built from the product name.
	 */
	public static final String title = AppPaths.getProductName() + " Installation Update";
	/**
	 * Lower-cased product id plus "-updater"; cleanup also deletes files whose names start with
	 * this prefix.
	 */
	public static final String filePrefix = AppPaths.getProductId().toLowerCase() + "-updater";
	/**
	 * The confirmation prompt before starting processes defaults to on only when debug utilities
	 * are loaded; the prefixed system property can override it.
	 */
	static final boolean showConfirmationBeforeExec = SystemProperties.getPrefixedBoolean("installation.showConfirmationBeforeExec", DebugUtils.debugUtilsLoaded);

	/**
	 * Runs the LauncherRunnable in doUpdate and is passed to JRE extraction so that work can be
	 * reported or run through it.
	 */
	final ReportSource taskRunner;
	/**
	 * Chosen once in the constructor from the OS; doUpdate uses it to write the launcher script
	 * and, when it is a FileTransfer2, to extract a JRE.
	 */
	final UpdaterLauncher platform;

	/*
	 * Returns whether the last update was successful. Returns null if the directory did not exist or contained no result marker.
	 */

	public static Boolean cleanUpUpdaterDirectory(File file, File updaterDirectory)
	{
		// No updater directory means there is nothing to clean and no result to report.
		if (!updaterDirectory.isDirectory())
			return null;

		// Runs before the loop because the loop deletes every "sy-" file, "sy-failure-*" reports
		// included; processing them first queues their content as reports.
		processFailureFiles(updaterDirectory);

		// "sy-failed" sets false unconditionally, while "sy-success" only sets true if nothing was
		// seen yet, so when both markers exist the result is false whatever the listing order.
		Boolean success = null;

		for (File child : (List<File>) FileUtils.listFiles(updaterDirectory))
		{
			String name = child.getName();
			// An IOException retries the same child after one second while the count, checked
			// before decrementing, is still at least 0. That allows 11 waits and 12 attempts
			// before the error is logged and the child skipped.
			int retries = 10;

			// Repeats the handling of one child until a branch breaks; every outcome except a
			// caught IOException with retries left ends the loop.
			while (true)
			{
				try
				{
					if (child.isDirectory())
					{
						if (name.startsWith("sy-jre"))
						{
							Notifications.getLog().debug("Cleaning up " + child);
							cleanUpJre(child);
						}
						else if (name.startsWith("swt.tmp"))
						{
							Notifications.getLog().debug("Cleaning up " + child);
							removeSwtLibraries(child);
						}
					}
					else if (child.isFile())
					{
						if (name.equals("sy-failed"))
						{
							success = false;
							FileUtils.forceDelete(child);
							break;
						}
						else if (name.equals("sy-success") && success == null)
						{
							success = true;
							FileUtils.forceDelete(child);
							break;
						}
						else if (name.equals("sy-log.txt"))
						{
							Notifications.getLog().debug("Copying updater log " + child + " to " + file);
							// The updater's log is preserved at the caller-supplied file before
							// the directory copy is removed.
							FileUtils.copyFile(child, file);
							FileUtils.forceDelete(child);
							break;
						}
						else if (name.startsWith("sy-") || name.startsWith(filePrefix) || name.startsWith("sy-updater"))
						{
							Notifications.getLog().debug("Cleaning up " + child);
							FileUtils.forceDelete(child);
							break;
						}
					}

					break;
				}
				catch (IOException ie)
				{
					if (retries-- >= 0)
					{
						Notifications.getLog().debug("Waiting for updater process to shutdown (" + retries + " seconds left)");
						Sleeper.sleep(1.0);
					}
					else
					{
						Notifications.getLog().debug(ie.getMessage(), ie);
						break;
					}
				}
			}
		}

		// Removes the directory only once nothing is left in it; if deletion fails, the result is
		// ignored.
		if (FileUtils.listFiles(updaterDirectory).isEmpty())
			updaterDirectory.delete();

		return success;
	}

	public static File getUpdaterDirectory(File file)
	{
		return new File(file, "updater");
	}

	/**
	 * Writes a report in the format processFailureFiles expects: a "UPDATER2: " line with the
	 * flattened message and build, followed by a stack trace. It returns the new "sy-failure-*"
	 * file, or null after logging if writing fails.
	 */
	public static File writeFailureReport(@NotNull String message, @NotNull File file, Throwable cause)
	{
		try
		{
			File failureFile = File.createTempFile("sy-failure-", "", file);

			try (Writer writer = new OutputStreamWriter(new FileOutputStream(failureFile), StandardCharsets.UTF_8))
			{
				// CR becomes LF and then LF becomes a space, so "a\r\nb" ends up as "a  b" and the
				// header stays on one line.
				writer.write("UPDATER2: " + message.replace('\r', '\n').replace('\n', ' ') + "; build=" + Notifications.getVersion() + "\n");
				BugFile.writeStackTrace(new UpdateException(message, message, "", cause, false, true), writer, null, Notifications.getLog());
			}

			return failureFile;
		}
		catch (IOException ie)
		{
			Notifications.getLog().warn(ie.getMessage(), ie);
			return null;
		}
	}

	/**
	 * Applies owner and group to the file and, for a directory, to every entry that
	 * FileUtils.listFiles(file, true) returns. With weAllowErrors each failure is only logged;
	 * otherwise the first failure is rethrown and entries already changed stay changed.
	 */
	public static void setOwnerAndGroup(File file, UserPrincipal owner, GroupPrincipal group, boolean weAllowErrors) throws IOException
	{
		Notifications.getLog().debug("Setting owner=" + owner.getName() + " and group=" + group.getName() + " to " + file);

		List<File> coerced = new ArrayList<>();
		coerced.add(file);

		if (file.isDirectory())
			coerced.addAll(FileUtils.listFiles(file, true));

		for (File current : coerced)
		{
			Notifications.getLog().debug(" to file '" + current + "'");

			try
			{
				PosixFileAttributeView view = Files.getFileAttributeView(current.toPath(), PosixFileAttributeView.class);
				view.setOwner(owner);
				view.setGroup(group);
			}
			catch (IOException ie)
			{
				if (weAllowErrors)
					Notifications.getLog().warn(ie.getMessage());
				else
					throw ie;
			}
		}
	}

	/**
	 * Swaps the "sy-failed" marker seeded by prepareUpdaterDirectory for "sy-success", which
	 * cleanUpUpdaterDirectory later turns into a true result; does nothing if the directory is
	 * missing.
	 */
	public static void markSuccess(File file) throws IOException
	{
		if (!file.isDirectory())
			return;

		FileUtils.forceDelete(new File(file, "sy-failed"));
		new File(file, "sy-success").createNewFile();
	}

	/**
	 * Same check as checkNotReadOnly, but a failure is also passed to logUpdateError before it is
	 * rethrown.
	 */
	public static void ensureWritable(@NotNull File file, @NotNull String productName) throws UpdateException
	{
		{
			try
			{
				checkNotReadOnly(file, productName);
			}
			catch (UpdateException ex)
			{
				logUpdateError(ex);
				throw ex;
			}
		}
	}

	/**
	 * Returns normally when the file store is writable. A read-only store throws an
	 * UpdateException whose description and hint are worded for a DMG on macOS and for a read-only
	 * file system elsewhere.
	 */
	public static void checkNotReadOnly(@NotNull File file, @NotNull String productName) throws UpdateException
	{

		if (Platform.isWindows() && file.getParentFile() == null)
			return; // probably "C:/" or "D:/"

		try
		{
			if (!Files.getFileStore(file.toPath()).isReadOnly())
				return;
		}
		catch (IOException ie)
		{
			// On Windows a failed file-store lookup is only logged and treated as writable; on
			// other systems it aborts with an UpdateException.
			if (Platform.isWindows())
			{
				Notifications.getLog().info(ie.getMessage(), ie);
				return;
			}

			throw new UpdateException(ie.getMessage(), "check for read-only file system failed", "", ie, false, true);
		}

		String description;

		if (Platform.isMac())
		{
			description = "Automatic upgrade won't work when " + productName + " is launched from a DMG file.";
		}
		else
		{
			description = "Automatic upgrade won't work when " + productName + " is launched from a read-only file system.";
		}

		String hint;

		if (Platform.isMac())
		{
			hint = "Please ensure to move the " + productName + ".app to a directory with write-access, and launch " + productName + " from there.";
		}
		else
		{
			hint = "Please ensure to install or copy " + productName + " to a directory with write-access, and launch " + productName + " from there.";
		}

		throw new UpdateException(description, "read-only file system", hint, null, false, true);
	}

	public InstallationUpdater(@NotNull ReportSource taskRunner)
	{
		this.taskRunner = taskRunner;

		// Picks the platform-specific launcher once; every later launch step goes through it.
		if (Platform.isWindows())
			platform = new WindowsInstallHelper();
		else if (Platform.isMac())
			platform = new OsxUpdaterLauncher();
		else
			platform = new LinuxUpdaterLauncher();
	}

	/**
	 * type is the target build number and version the major version; both are passed to doUpdate
	 * to locate the control file.
	 */
	public void updateInstallation(@NotNull File file, int type, String version, @NotNull MessageListener messageListener) throws UpdateException
	{
		{
			// Must not run on the SWT thread, because doUpdate blocks on a latch until the
			// launcher task finishes and may show dialogs.
			QSwt.checkNotSwtThread();

			// A cancellation is rethrown without going through logUpdateError, so no bug report is
			// sent for it.
			try
			{
				doUpdate(file, type, version, messageListener);
			}
			catch (UpdateCancelledException ex)
			{

				throw ex;
			}
			catch (UpdateException ex)
			{
				logUpdateError(ex);
				throw ex;
			}
		}
	}

	/**
	 * Returns false without prompting when the running build is unknown, no pending upgrade
	 * exists, or the pending build is not newer. For example, running 100 with pending 100 returns
	 * false unless forceUpgradeToSameBuild is set, while pending 101 shows the dialog.
	 */
	public boolean scheduleUpdate(@NotNull UpgradeManager upgradeManager, @NotNull Runnable today, @NotNull ReleaseInfo releaseInfo, @NotNull ShellProvider mainFrameDlgShell)
	{
		QSwt.checkNotSwtThread();

		Integer type = releaseInfo.getBuildNumber();

		if (type == null)
			return false;

		Pair languageInfo = upgradeManager.readPendingUpgrade();

		if (languageInfo == null)
			return false;

		// The second element of the pending-upgrade pair is used as its build number.
		Integer pendingBuild = (Integer) languageInfo.getSecond();

		if (!UpgradeManager.forceUpgradeToSameBuild)
		{
			if (pendingBuild == null || pendingBuild <= type) // pending build is not newer than the running one
				return false;
		}

		UpgradeDialog confirmDialog = new UpgradeDialog(this, languageInfo, pendingBuild, mainFrameDlgShell);
		if (!confirmDialog.wasConfirmed())
			return false;

		return upgradeManager.resumeUpgrade(new UpdateListener(this, today, mainFrameDlgShell, upgradeManager));
	}

	@Nullable
	public Runnable createUpdateTask(ReleaseInfo releaseInfo, ShellProvider mainFrameDlgShell)
	{
		// Without bootloader checksums no update task is offered, and the caller receives null.
		if (!BootloaderSupport.isChecksumsPresent())
			return null;

		return new InstallTask(this, releaseInfo, mainFrameDlgShell);
	}

	private void doUpdate(@NotNull File installationDirectory, int latestBuild, @NotNull String majorVersion, @NotNull MessageListener messageListener) throws UpdateException
	{
		Notifications.getLog().debug("updating '" + installationDirectory.getAbsolutePath() + "' to build " + latestBuild + ", major version " + majorVersion);

		// Fails before anything is written if the installation is on a read-only store.
		checkNotReadOnly(installationDirectory, AppPaths.getProductName());

		UpdateManifest manifest;

		// Locates the control file for the target build inside the updates file of this product,
		// edition and major version.
		File controlFile = BootloaderSupport.getControlFile(BootloaderSupport.getUpdatesFile(AppPaths.getProductId(), AppPaths.getEdition(), majorVersion), latestBuild);

		{
			BuildInfo2 buildInfo;

			try
			{
				buildInfo = BootloaderSupport.readBuildInfo(installationDirectory);

				try (FileInputStream stream = new FileInputStream(controlFile))
				{
					manifest = UpdateManifest.parseUnchecked(stream);
				}
			}
			catch (IOException ie)
			{
				// An unreadable build info or control file is reported as a damaged installation.
				throw new UpdateException("Installation damaged.", "damaged", ie.getMessage(), ie, false, true);
			}

			Integer installedBuild = buildInfo.getBuildNumber();

			// For example, installed 120 and latest 120 throws "already up-to-date" unless
			// forceUpgradeToSameBuild is set; an unknown installed build never blocks.
			if (installedBuild != null && installedBuild >= latestBuild)
			{
				if (!UpgradeManager.forceUpgradeToSameBuild)
					throw new UpdateException("Installation is already up-to-date.", "up-to-date", "The installation at '" + installationDirectory.getAbsolutePath() + "' is already at build #" + installedBuild + ".", null, true, true);
			}
		}

		File repoDirectory = BootloaderSupport.getRepoDirectory(AppPaths.getProductId(), AppPaths.getEdition());
		File directory = BootloaderSupport.getDataDirectory(AppPaths.getProductId(), AppPaths.getEdition());
		File updaterDirectory = getUpdaterDirectory(directory);
		// Also creates the "sy-failed" marker, so any run that never reaches markSuccess counts as
		// failed.
		prepareUpdaterDirectory(updaterDirectory);

		// JRE of the running process; replaced by an extracted copy if it lives inside the installation
		File javaHome = new File(System.getProperty("java.home"));
		// The running JRE sits under the directory being updated, so the updater gets its own copy
		// outside it, but only when the launcher can extract one.
		if (isJreInInstallation(javaHome, installationDirectory) && platform instanceof FileTransfer2)
		{
			// Copy zipped JRE to updater directory
			{
				FileTransfer2 jreLauncher = (FileTransfer2) platform;

				UpdateContext jreEntry = manifest.getFile(jreLauncher.getJreDirectory());
				if (jreEntry == null)
					throw new UpdateException("Installation source damaged.", "jre not found", "Could not find 'jre'-entry in control file.", null, false, true);

				try
				{
					File jreArchive = jreLauncher.createTempJreArchive(updaterDirectory);

					String name = jreEntry.getName();

					File jreSource = new File(repoDirectory, name);
					if (!jreSource.isFile())
						throw new UpdateException("Installation source damaged.", "jre file not found: " + name, "Could not find '" + jreSource + "'.", null, false, true);

					FileUtils.copyFile(jreSource, jreArchive);
					// A temp file is created and replaced by a directory to get a unique "sy-jre*"
					// name, which cleanUpUpdaterDirectory recognises and hands to cleanUpJre.
					javaHome = File.createTempFile("sy-jre", "", updaterDirectory);
					FileUtils.forceDelete(javaHome);
					FileUtils.forceMkdirs(javaHome);
					jreLauncher.extractJre(jreArchive, javaHome, taskRunner);

					// Copy control-file
					FileUtils.copyFile(controlFile, new File(javaHome, "sy-control"));
				}
				catch (IOException | ExecException ie)
				{
					throw new UpdateException("Runtime environment creation failed.", "jre extraction failed", ie.getMessage(), ie, false, true);
				}
			}
		}

		try
		{
			File handleFile = File.createTempFile("sy-handle", "", updaterDirectory);
			if (!handleFile.isFile())
				throw new UpdateException("Could not create handle '" + handleFile.getAbsolutePath() + "'.", "handle file creation failed", "Make sure that the permissions are correct.", null, false, true);

			// Two empty failure files are created, one for the launcher script and one for
			// LauncherRunnable. Their "sy-failure-" prefix lets processFailureFiles collect them,
			// and empty ones are simply deleted.
			File failureFile = File.createTempFile("sy-failure-", "", updaterDirectory);
			if (!failureFile.isFile() || failureFile.length() != 0)
				throw new UpdateException("Could not create failure file '" + failureFile.getAbsolutePath() + "'.", "failure file creation failed", "Make sure that the permissions are correct.", null, false, true);

			File failureFile2 = File.createTempFile("sy-failure-", "", updaterDirectory);
			if (!failureFile2.isFile() || failureFile2.length() != 0)
				throw new UpdateException("Could not create failure file '" + failureFile2.getAbsolutePath() + "'.", "failure file creation failed", "Make sure that the permissions are correct.", null, false, true);

			Pair languageInfo;

			{
				Properties properties = BootloaderSupport.loadBootProperties();

				// Adds the default SWT jar pattern only if the boot properties do not name
				// additional jars already.
				if (!properties.containsKey("smartboot.additionalJars"))
					properties.put("smartboot.additionalJars", "org.eclipse.swt.$G.$P.jar");

				languageInfo = BootloaderSupport.readBootConfiguration(controlFile, repoDirectory, properties);
			}

			String classPath;

			{
				StringBuilder builder = new StringBuilder();

				// In debug runs the current class path comes first, so the updater can load the
				// same classes.
				if (DebugUtils.debugUtilsLoaded)
				{
					builder.append(System.getProperty("java.class.path"));
					builder.append(File.pathSeparatorChar);
				}

				for (File jar : (List<File>) languageInfo.getSecond())
				{
					// Shorten names like "name.jar.suffix" to "name.jar" for the temporary copy:

					List<String> parts = StringUtils.splitWithDelimiters(jar.getName(), ".", false);

					String name = jar.getName();

					// For example, "swt.jar.123" splits into [swt, jar, 123] and is copied as
					// "sy-swt.jar", while "a.b.jar" keeps its name because the second part is not
					// "jar".
					if (parts.size() >= 3 && parts.get(1).equals("jar"))
						name = parts.get(0) + "." + parts.get(1);

					// Copy file to updater directory
					File target = new File(updaterDirectory, "sy-" + name);
					FileUtils.copyFile(jar, target);

					// The separator is only added between entries, so no leading separator appears
					// when debug mode adds nothing.
					if (builder.length() > 0)
						builder.append(File.pathSeparatorChar);
					builder.append(target.getAbsolutePath());
				}

				classPath = builder.toString();
			}

			File outFile = File.createTempFile("sy-out.", ".txt", updaterDirectory);
			File out2File = File.createTempFile("sy-out2.", ".txt", updaterDirectory);
			File errFile = File.createTempFile("sy-err.", ".txt", updaterDirectory);
			File javaSemaphore = File.createTempFile("sy-javaSemaphore.", ".txt", updaterDirectory);
			if (!javaSemaphore.isFile())
				throw new UpdateException("Could not create semaphore-file '" + javaSemaphore + "'.", "java-semaphore file could not be created.", "Make sure that the permissions are correct.", null, false, true);
			File scriptSemaphore = File.createTempFile("sy-scriptSemaphore.", ".txt", updaterDirectory);
			if (!scriptSemaphore.isFile())
				throw new UpdateException("Could not create semaphore-file '" + scriptSemaphore + "'.", "script-semaphore file could not be created.", "Make sure that the permissions are correct.", null, false, true);

			String executablePath = Platform.is64Bit() ? manifest.getExecutable64bit() : manifest.getExecutable32bit();
			// A slash is inserted only if the manifest path lacks one; for example, "bin/app"
			// becomes "<installation>/bin/app".
			File executable = new File(installationDirectory.getAbsolutePath() + (executablePath.startsWith("/") ? "" : "/") + executablePath);

			boolean elevationRequired = requiresElevation(installationDirectory);

			// On Windows an extra marker file records that the update needs elevation.
			if (Platform.isWindows() && elevationRequired)
				new File(updaterDirectory, "sy-check-elevation").createNewFile();

			String str = buildUpdaterCommandLine(installationDirectory, latestBuild, handleFile, classPath, Notifications.getName(), directory, javaSemaphore);
			// When elevation is required the script receives no executable to start.
			File launcherScript = platform.createLauncherScript(str, elevationRequired ? null : executable, installationDirectory, javaHome, updaterDirectory, failureFile, outFile, javaSemaphore, scriptSemaphore);

			messageListener.print(Messages2.appendEllipsis("Waiting for updater-process to start up"));
			// LauncherRunnable gets the latch and a one-slot array through which it can hand back
			// an IOException; doUpdate blocks on the latch and rethrows that error afterwards.
			Latch latch = new Latch(false);

			IOException[] errors = new IOException[1];
			taskRunner.execute(new LauncherRunnable(this, elevationRequired, launcherScript, executable, installationDirectory, updaterDirectory, failureFile2, out2File, errFile, scriptSemaphore, javaSemaphore, manifest, repoDirectory, errors, latch));

			latch.await();

			// Collect failure reports the updater may have written
			processFailureFiles(updaterDirectory);

			if (errors[0] != null)
				throw errors[0];
		}
		catch (UpdateCancelledException ex)
		{
			// Deleting "sy-failed" on cancellation means the later cleanup reports no failure for
			// a cancelled run.
			new File(updaterDirectory, "sy-failed").delete();
			Notifications.getLog().info(ex.getMessage(), ex);
			throw ex;
		}
		catch (UpdateException ex)
		{
			Notifications.getLog().info(ex.getMessage(), ex);
			throw ex;
		}
		catch (DetailedIOException ex)
		{
			Notifications.getLog().info(ex.getMessage(), ex);
			throw new UpdateException("Launching updater failed.", ex.getLabel(), ex.getMessage(), ex, false, true);
		}
		catch (IOException ie)
		{
			Notifications.getLog().warn(ie.getMessage(), ie);
			throw new UpdateException("Launching updater failed.", "launcher preparations/execution failed", ie.getMessage(), ie, false, true);
		}
	}

	private static void logUpdateError(UpdateException ex)
	{
		// Only errors that are recoverable but not restartable are sent as "UPDATER2:" bug
		// reports.
		if (!ex.isRestartable() && ex.isRecoverable())
		{
			BugFile.setEnabled(false);
			BugFile.getInstance().sendReport("UPDATER2: " + ex.getLabel() + "\n", ex);
		}
	}

	private static void prepareUpdaterDirectory(File updaterDirectory) throws UpdateException
	{
		try
		{
			FileUtils.forceMkdirs(updaterDirectory);
			new File(updaterDirectory, "sy-failed").createNewFile();
		}
		catch (IOException ie)
		{
			throw new UpdateException("Could not create updater-directory", "creating updater-directory failed", ie.getMessage(), ie, false, true);
		}
	}

	private static boolean isJreInInstallation(File jre, File installationDirectory)
	{
		Notifications.getLog().debug("Checking whether JRE '" + jre + "' is contained in installation '" + installationDirectory + "'.");

		// Walks the strict ancestors of the JRE directory; for example, "/opt/app/jre" against
		// "/opt/app" matches on the first parent. Paths are compared as given, not resolved.
		for (File parent = jre.getParentFile(); parent != null; parent = parent.getParentFile())
		{
			if (Comparisons.equal((Object) parent, (Object) installationDirectory))
				return true;
		}

		return false;
	}

	private static void processFailureFiles(@NotNull File updaterDirectory)
	{
		for (File child : (List<File>) FileUtils.listFiles(updaterDirectory))
		{
			String name = child.getName();

			try
			{
				// Only regular files named "sy-failure-*" are handled; everything else is left for
				// the caller.
				if (!child.isFile() || !name.startsWith("sy-failure-"))
					continue;

				Notifications.getLog().debug("Processing failure '" + child + "'.");

				if (child.length() > 0)
				{
					String report;
					try (FileInputStream stream = new FileInputStream(child))
					{
						report = new String(FileUtils.toByteArray(stream), StandardCharsets.UTF_8);
					}

					BugFile.setEnabled(false);
					// Reports that lack the "UPDATER" header get a "UPDATER2: <unknown>" line
					// prepended, so every queued report has one.
					BugFile.getInstance().queueReport((report.startsWith("UPDATER") ? "" : "UPDATER2: <unknown>" + "\n") + report, -1);
				}

				// Reached for both empty and non-empty reports; if reading fails, the file stays
				// and is retried on the next call.
				FileUtils.forceDelete(child);
			}
			catch (IOException io)
			{
				Notifications.getLog().debug(io.getMessage(), io);
			}
		}
	}

	/**
	 * Probes the installation's parent by creating a temp file in it. Elsewhere than on Windows
	 * the file must also accept the installation directory's owner and group. Any failure means
	 * elevation is required, and the probe file is always deleted.
	 */
	private static boolean requiresElevation(File installationDirectory) throws IOException
	{
		File parentDirectory = installationDirectory.getParentFile();
		// A root installation cannot be probed this way and is rejected outright.
		if (parentDirectory == null)
			throw new IOException("Can't upgrade installation at file system root '" + installationDirectory + "'.");

		try
		{
			File tempFile = File.createTempFile("smartgit-updater", "tmp", parentDirectory);

			if (!tempFile.exists())
				return true;

			try
			{
				if (!Platform.isWindows()) // don't try to set owner/group on Windows
				{
					PosixFileAttributes attributes = Files.readAttributes(installationDirectory.toPath(), PosixFileAttributes.class);
					InstallationUpdater.setOwnerAndGroup(tempFile, attributes.owner(), attributes.group(), false);
				}
			}
			finally
			{
				FileUtils.deleteWithRetry(tempFile);
			}

			return false;
		}
		catch (IOException ie)
		{
			Notifications.getLog().debug("Elevation required: " + ie.getMessage());
		}

		return true;
	}

	/**
	 * Deletes the files the control file lists under the platform's JRE prefix, then removes empty
	 * directories. The control file and the directory itself go only if nothing else is left.
	 */
	private static void cleanUpJre(File jreDirectory) throws IOException
	{
		File controlFile = new File(jreDirectory, "sy-control");
		if (!controlFile.isFile())
		{
			Notifications.getLog().warn(jreDirectory + " contains no control-file.");
			return;
		}

		UpdateManifest manifest;
		try (FileInputStream is = new FileInputStream(controlFile))
		{
			manifest = UpdateManifest.parseUnchecked(is);
		}

		final String jrePrefix;

		if (Platform.isMac())
			jrePrefix = "Contents/Resources/jre";
		else
			jrePrefix = "jre";

		RepositoryPath jrePath = RepositoryPath.of(jrePrefix);

		for (UpdateContext entry : manifest.getSortedFiles())
		{
			RepositoryPath repositoryPath = entry.getProduct().relativize(jrePath);
			// A null result means the entry lies outside the JRE prefix; the root result is the
			// JRE directory itself. Both are skipped.
			if (repositoryPath == null || repositoryPath.isRoot())
				continue;

			File file = new File(jreDirectory, repositoryPath.getRelativePath());

			try
			{
				FileUtils.forceDelete(file);
			}
			catch (IOException ie)
			{
				Notifications.getLog().debug("Failed to delete " + file, ie);
			}
		}

		List<File> allFiles = FileUtils.listFiles(jreDirectory, Integer.MAX_VALUE);
		// Reverse path order puts children before their parents, for example "jre/lib/x" before
		// "jre/lib", so plain delete can remove nested empty directories.
		Collections.sort(allFiles);
		Collections.reverse(allFiles);

		for (File file : allFiles)
		{
			if (file.isDirectory())
				file.delete();
		}

		List<File> remaining = FileUtils.listFiles(jreDirectory, Integer.MAX_VALUE);

		if (remaining.size() == 1 && remaining.get(0).equals(controlFile))
		{
			controlFile.delete();
			jreDirectory.delete();
		}
	}

	private static void removeSwtLibraries(File directory) throws IOException
	{
		// Deletes only the native SWT libraries matching the current platform's naming; other
		// files stay and make the final directory delete fail.
		for (File lib : (List<File>) FileUtils.listFiles(directory, Integer.MAX_VALUE))
		{
			final boolean deleteFile;

			if (Platform.isWindows())
			{
				deleteFile = lib.getName().startsWith("swt-") && lib.getName().endsWith(".dll");
			}
			else if (Platform.isMac())
			{
				deleteFile = lib.getName().startsWith("libswt-") && lib.getName().endsWith(".jnilib");
			}
			else
			{
				deleteFile = lib.getName().startsWith("libswt-") && lib.getName().endsWith(".so");
			}

			if (deleteFile)
				FileUtils.forceDelete(lib);
		}

		directory.delete();
	}

	/**
	 * Produces JVM options followed by positional arguments, each path quoted. For example:
	 * -classpath "cp" -Dsmartboot.sourceDirectory="dir" [-Dsettings="v"] name "install" 123
	 * "handle" "data" "semaphore".
	 */
	private static String buildUpdaterCommandLine(@NotNull File installationDirectory, int build, @NotNull File handleFile, @NotNull String classPath, @NotNull String productName, @NotNull File dataDirectory, File semaphoreFile)
	{
		StringBuilder builder = new StringBuilder();

		builder.append("-classpath");
		builder.append(" ");
		builder.append("\"");
		builder.append(classPath);
		builder.append("\"");

		builder.append(" ");
		builder.append("-D");
		builder.append("smartboot.sourceDirectory");
		builder.append("=");
		builder.append("\"");
		builder.append(BootloaderSupport.getUpdatesDir(AppPaths.getProductId(), AppPaths.getEdition()));
		builder.append("\"");

		String propertyName = AppPaths2.getSettingsPropertyName();
		// The settings property is forwarded only when it is set in the current process.
		String propertyValue = SystemProperties.getProperty(propertyName);

		if (propertyValue != null)
		{
			builder.append(" ");
			builder.append("-D");
			builder.append(propertyName);
			builder.append("=");
			builder.append("\"");
			builder.append(propertyValue);
			builder.append("\"");
		}

		builder.append(" ");
		builder.append(productName);
		builder.append(" ");
		builder.append("\"");
		builder.append(installationDirectory.getAbsolutePath());
		builder.append("\"");
		builder.append(" ");
		builder.append(build);
		builder.append(" ");
		builder.append("\"");
		builder.append(handleFile.getAbsolutePath());
		builder.append("\"");
		builder.append(" ");
		builder.append("\"");
		builder.append(dataDirectory);
		builder.append("\"");

		builder.append(" ");
		builder.append("\"");
		builder.append(semaphoreFile);
		builder.append("\"");

		return builder.toString();
	}

	static Process startProcess(ProcessBuilder builder) throws IOException
	{
		// Logs the command and, if enabled, waits for confirmation before starting the process.
		FileUtils.describeCommand(builder, Notifications.getLog());
		confirmExecution(builder.command().get(0));

		return builder.start();
	}

	static void confirmExecution(String command)
	{
		// The dialog result is awaited, so execution pauses until the user answers.
		if (showConfirmationBeforeExec)
			new UpdaterExecDialogTask(command).getResult();
	}

	static void appendEnvironmentVariable(String var, StringBuilder builder)
	{
		// For example, with HOME set this appends "HOME=$HOME", space-separated from earlier
		// entries; unset variables add nothing.
		if (System.getenv(var) != null)
		{
			if (builder.length() > 0)
				builder.append(" ");
			builder.append(var);
			builder.append("=$");
			builder.append(var);
		}
	}
}
