/*
 * Schedules, downloads and applies application updates by keeping small text state files in
 * per-major updates directories under the vendor and product paths. scheduleCheck records a
 * control URL and an earliest fetch time in a "schedule" file. fetchUpdate reads that file and may
 * defer itself through DelayedFetchTask. Otherwise it has downloadUpgrade fetch and verify the
 * manifest, then write "fetching-<build>", "fetch" and, for installation upgrades, "fetch-upgrade"
 * and "upgrade". startFetch turns these files into a FileFetcher run by the scheduler, while
 * installUpgrade, recordFailure and abortFetch finish or roll back that state. Changes to
 * activeFetch happen under the instance lock.
 */
package nortania;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UpgradeManager {

	private static final LeveledLog log = Logging.getLogger("q.application.update");

	/**
	 * When true, downloadUpgrade goes on to fetch a manifest whose build equals the installed
	 * build instead of refusing it as identical.
	 */
	public static final boolean forceFetchSameBuild = SystemProperties.getPrefixedBoolean("updateCheck.forceFetchSameBuild", false);
	/**
	 * When true, isNewerBuild also treats an equal build number as needing an installation
	 * upgrade.
	 */
	public static final boolean forceUpgradeToSameBuild = SystemProperties.getPrefixedBoolean("updateCheck.forceUpgradeToSameBuild", false);
	/**
	 * When true, cleanUpOldBuilds may delete repo files of the installed build whose installed
	 * copy already matches the manifest checksum.
	 */
	public static final boolean cleanUpInstallationBuildSources = SystemProperties.getPrefixedBoolean("updateCheck.cleanUpInstallationBuildSources", true);

	/**
	 * Its download URL value is used throughout as the major name that selects the updates
	 * directory, and its build number is the baseline for every comparison.
	 */
	private final ReleaseInfo2 installation;
	private final ProxySettings downloader;
	final ReportSource scheduler;
	/**
	 * Passed to UpdateManifest.parse so that every downloaded or stored control file is verified
	 * before use.
	 */
	private final Pair verifier;

	/**
	 * The fetcher currently handed to the scheduler; startFetch replaces it and clearActiveFetch
	 * releases it.
	 */
	private FileFetcher activeFetch;

	/**
	 * Appends a platform tag to the URL, for example "base" becomes "base-osx" on macOS and
	 * "base-gen" on any platform other than Windows or macOS.
	 */
	public static String withPlatformSuffix(@NotNull String url) {
		String platform;
		if (Platform.isWindows())
			platform = "win";
		else if (Platform.isMac())
			platform = "osx";
		else
			platform = "gen";

		return url + "-" + platform;
	}

	public UpgradeManager(@NotNull ReleaseInfo2 installation, @NotNull ProxySettings downloader, @NotNull ReportSource scheduler, @NotNull Pair verifier) {
		this.installation = installation;
		this.downloader = downloader;
		this.scheduler = scheduler;
		this.verifier = verifier;
	}

	/**
	 * Records the source URL and a fetch time jittered by up to getPriority() seconds; if a
	 * schedule already exists, its earlier time wins, but its URL is replaced. I/O errors are
	 * logged, not thrown.
	 */
	public synchronized void scheduleCheck(@NotNull DownloadSource source) {
		try {
			String major = installation.getDownloadUrl();
			FileUtils.forceMkdirs(BootloaderSupport.getUpdatesFile(AppPaths.getProductId(), AppPaths.getVendorName(), major));
			FileUtils.forceMkdirs(BootloaderSupport.getRepoDirectory(AppPaths.getProductId(), AppPaths.getVendorName()));

			// Random delay in milliseconds, for example priority 60 gives a delay between 0 and
			// 59999 ms.
			long newTime = System.currentTimeMillis() + (int) (Math.random() * source.getPriority() * 1000);

			File schedulefile = scheduleFile(major);
			if (schedulefile.isFile()) {
				List<String> lines = readLines(schedulefile, 2);
				String timeline = lines.get(1);
				long time = parseTime(timeline);
				// Keeping the minimum means a second request can never push an already scheduled
				// check further out.
				newTime = Math.min(time, newTime);
			}

			String url = withPlatformSuffix(source.getUrl().toExternalForm());
			writeLines(scheduleFile(major), url, String.valueOf(newTime));
		} catch (IOException e) {
			log.warn(e.getMessage(), e);
		}
	}

	/**
	 * With obey false, it first resumes any pending fetch and honours the scheduled time. With
	 * obey true, both are skipped and the download happens now. It returns false only when the
	 * download was refused or failed, and it removes the schedule file in those cases and after a
	 * successful download.
	 */
	public synchronized boolean fetchUpdate(boolean obey, boolean assumeUpgrade, @NotNull ProxyCredentials credentials, @NotNull UpdateReporter reporter, ShellProvider shellProvider) {
		// The manifest download below blocks on the network, so this must not run on the UI
		// thread.
		com.miratra.sync.gui.QSwt.checkNotSwtThread();

		if (!obey && startFetch(reporter, credentials)) {
			log.info("Fetch resumed.");
			return true;
		}

		File fetchFile = scheduleFile(installation.getDownloadUrl());
		if (!fetchFile.isFile()) {
			log.info("No version configured for fetching.");
			return true;
		}
		try {
			List<String> lines = readLines(fetchFile, 2);
			String controlLine = lines.get(0);

			URL controlUrl = new URL(controlLine);
			// For example, a stored time 5000 ms ahead starts a delayed task for 5000 ms and
			// returns immediately, leaving the schedule file in place.
			if (!obey) {
				String timeline = lines.get(1);
				long time = parseTime(timeline);
				long now = System.currentTimeMillis();
				if (time > now) {
					new DelayedFetchTask(this, time - now, false, assumeUpgrade, credentials, reporter, shellProvider).start();
					return true;
				}
			}

			if (!downloadUpgrade(controlUrl, assumeUpgrade, credentials, reporter, shellProvider)) {
				deleteQuietly(fetchFile);
				return false;
			}
		} catch (IOException e) {
			log.warn(e.getMessage(), e);
			deleteQuietly(fetchFile);
			reporter.reportResult(UpdateResult.FETCH_INITIALIZATION_FAILED, "Initializing upgrade failed.", "Details: " + e.getMessage());
			return false;
		}
		// The schedule is consumed before starting the fetch, so a later call will not download
		// the same manifest again; startFetch's result is ignored and the call still reports true.
		deleteQuietly(fetchFile);
		startFetch(reporter, credentials);
		return true;
	}

	/**
	 * Returns the major name and build from the "upgrade" file while that build still needs an
	 * installation upgrade. Otherwise it returns null and deletes the file, so a stale or
	 * unreadable marker is dropped on first read.
	 */
	@Nullable
	public Pair readPendingUpgrade() {
		File upgradeFile = upgradeFile();
		if (!upgradeFile.isFile())
			return null;
		try {
			PendingUpgrade pendingUpgrade = readUpgradeState();
			String major = pendingUpgrade.getMajorName();
			File updatesFile = BootloaderSupport.getUpdatesFile(AppPaths.getProductId(), AppPaths.getVendorName(), major);

			int build = pendingUpgrade.getBuild();
			boolean assumeUpgrade = pendingUpgrade.isInstallRequired();

			File controlFile = BootloaderSupport.getControlFile(updatesFile, build);
			if (!controlFile.isFile()) {
				log.error("Control file '" + controlFile + "' does not exist.");
				deleteQuietly(upgradeFile);
				return null;
			}
			UpdateManifest manifest = readControlFile(controlFile, verifier);

			// The stored install flag chooses whether the build itself or the manifest's minimum
			// required build is compared against the installation.
			if (isNewerBuild(assumeUpgrade, build, manifest.getMinRequiredBuild(), major))
				return new Pair(major, build);
			deleteQuietly(upgradeFile);
			return null;
		} catch (IOException e) {
			log.warn(e.getMessage());
			deleteQuietly(upgradeFile);
			return null;
		}
	}

	public void discardUpgrade() {
		deleteQuietly(upgradeFile());
	}

	/**
	 * Moves the verified control file into its final control location by copy then delete. It then
	 * either switches the current version directly or reports that an installation update is
	 * required. Each failure reports INSTALLATION_COULD_NOT_BE_UPDATED and stops.
	 */
	void installUpgrade(@NotNull File controlFile, @NotNull UpdateManifest manifest, @NotNull UpdateReporter reporter) {
		int build = manifest.getBuild();
		String version = manifest.getVersionName();
		String major = manifest.getMajorName();

		File updatesFile = BootloaderSupport.getUpdatesFile(AppPaths.getProductId(), AppPaths.getVendorName(), major);
		String messageA = "Your " + AppPaths.getProductName() + " installation could not be updated.";
		String messageB = "If this problem persists after restarting, please completely uninstall " + AppPaths.getProductName() + " and download and install the latest version from the website.";

		try {
			FileUtils.copyFile(controlFile, BootloaderSupport.getControlFile(updatesFile, build));
			FileUtils.forceDelete(controlFile);
		} catch (IOException e) {
			log.warn(e.getMessage(), e);
			reporter.reportResult(UpdateResult.INSTALLATION_COULD_NOT_BE_UPDATED, messageA, messageB);
			return;
		}

		// A plain switch is only possible when the manifest's minimum required build is already
		// met and no pending installation upgrade is recorded.
		if (!shouldInstall(manifest, false) && readPendingUpgrade() == null) {
			File currentDir = BootloaderSupport.getCurrentDir(updatesFile);
			File backup = BootloaderSupport.getBackupCurrentDir(updatesFile);
			try {
				if (currentDir.isFile())
					FileUtils.copyFile(currentDir, backup);
			} catch (IOException e) {
				log.warn(e.getMessage(), e);
				reporter.reportResult(UpdateResult.INSTALLATION_COULD_NOT_BE_UPDATED, messageA, messageB);
				return;
			}

			// If writing the version file fails, the partly written current file is deleted; the
			// backup copy is left on disk.
			try {
				BootloaderSupport.writeVersionFile(currentDir, build);
			} catch (IOException e) {
				log.warn(e.getMessage(), e);
				deleteQuietly(currentDir);
				reporter.reportResult(UpdateResult.INSTALLATION_COULD_NOT_BE_UPDATED, messageA, messageB);
				return;
			}

			// All fetch state for this major is cleared and the backup is dropped only after the
			// new version file was written.
			deleteQuietly(fetchFile(major));
			deleteQuietly(failuresFile(major));
			deleteQuietly(fetchUpgradeFile());
			deleteQuietly(backup);
			log.info("Upgrade to version " + version + "(build " + build + ") successful.");
			reporter.reportFile(version, major, build, false);
		} else {
			deleteQuietly(fetchFile(major));
			deleteQuietly(failuresFile(major));
			deleteQuietly(fetchUpgradeFile());
			log.info("Upgrade to version " + version + "(build " + build + ") requires installation update.");
			reporter.reportFile(version, major, build, true);
		}
	}

	/**
	 * Appends "build (file): message" to the failures file and rereads it to count the failures.
	 * Up to three entries only postpone the update; for example, the fourth recorded failure makes
	 * the count 4 and aborts. An I/O error here also falls through to abortFetch.
	 */
	void recordFailure(@NotNull File fetchingFile, @NotNull UpdateManifest manifest, @NotNull String errorMessage, @NotNull UpdateReporter reporter) {
		try {
			File failures = failuresFile(installation.getDownloadUrl());
			try (PrintWriter writer = new PrintWriter(new FileWriter(failures, true))) {
				writer.println(manifest.getBuild() + " (" + fetchingFile + "): " + errorMessage);
			}
			List<String> fails = new ArrayList<>();
			try (BufferedReader reader = new BufferedReader(new FileReader(failures))) {
				for (String line = reader.readLine(); line != null; line = reader.readLine())
					fails.add(line);
			}
			if (fails.size() <= 3) {
				reporter.reportResult(UpdateResult.FETCH_DELAYED, "Update has been postponed due to problems.", "The Update will be resumed later.");
				return;
			}

			log.error("Aborting due to too many failures:");
			for (String entry : fails)
				log.error("  " + entry);
		} catch (IOException e) {
			log.error(e);
		}
		abortFetch(fetchingFile, reporter);
	}

	/**
	 * Removes the fetching file and every fetch and upgrade marker so that no later call resumes
	 * this update, then reports FETCH_ABORTED.
	 */
	void abortFetch(@NotNull File fetchingFile, @NotNull UpdateReporter reporter) {
		deleteQuietly(fetchingFile);
		deleteQuietly(fetchFile(installation.getDownloadUrl()));
		deleteQuietly(failuresFile(installation.getDownloadUrl()));
		deleteQuietly(fetchUpgradeFile());
		deleteQuietly(upgradeFile());
		reporter.reportResult(UpdateResult.FETCH_ABORTED, "Update has been aborted.", "Try to restart " + AppPaths.getProductName() + " and invoke Check for New Version again.");
	}

	/**
	 * Clears activeFetch only if it is still the given task, so a replaced fetcher that finishes
	 * late does not drop the newer one.
	 */
	void clearActiveFetch(FileFetcher task) {
		synchronized (this) {
			if (activeFetch == task)
				activeFetch = null;
		}
	}

	/**
	 * Checks whether a recorded installation upgrade is still valid and, if so, notifies the
	 * listener and returns true; startFetch passes its reporter here. NumberFormatException is
	 * caught because readUpgradeState parses the build with Integer.parseInt.
	 */
	public boolean resumeUpgrade(@NotNull ProgressListener2 listener) {
		File upgradeFile = upgradeFile();
		if (!upgradeFile.isFile())
			return false;
		log.info("Resuming upgrade for upgrade-file '" + upgradeFile + "'.");

		String major;
		int build;
		boolean assumeUpgrade;
		try {
			PendingUpgrade pendingUpgrade = readUpgradeState();
			major = pendingUpgrade.getMajorName();
			build = pendingUpgrade.getBuild();
			assumeUpgrade = pendingUpgrade.isInstallRequired();
		} catch (IOException | NumberFormatException e) {
			log.warn(e.getMessage(), e);
			deleteQuietly(upgradeFile);
			return false;
		}

		File updatesFile = BootloaderSupport.getUpdatesFile(AppPaths.getProductId(), AppPaths.getVendorName(), major);
		File controlFile = BootloaderSupport.getControlFile(updatesFile, build);
		if (!controlFile.isFile()) {
			log.error("Control file '" + controlFile + "' does not exist.");
			deleteQuietly(upgradeFile);
			return false;
		}
		UpdateManifest manifest;
		try {
			manifest = readControlFile(controlFile, verifier);
		} catch (IOException e) {
			log.warn(e.getMessage(), e);
			deleteQuietly(upgradeFile);
			return false;
		}

		// The stored assumeUpgrade flag decides whether the full build or only the minimum
		// required build must exceed the installed one.
		if (!shouldInstall(manifest, assumeUpgrade)) {
			deleteQuietly(upgradeFile);
			return false;
		}

		// Here the upgrade file is kept rather than deleted, so the upgrade stays recorded while
		// the installation cannot apply it.
		if (!BootloaderSupport.isChecksumsPresent()) {
			log.error("An upgrade has been scheduled, but the installation can't be upgraded.");
			return false;
		}

		listener.reportNotice(manifest.getVersionName(), major, manifest.getBuild());
		return true;
	}

	/**
	 * Downloads and verifies the manifest, refuses local, older or identical builds and unlicensed
	 * upgrades, and then stores the manifest as "fetching-<build>". A CancelledException4 is
	 * rethrown as IOException so that fetchUpdate handles it like any download failure.
	 */
	private boolean downloadUpgrade(@NotNull URL controlUrl, boolean assumeUpgrade, @NotNull ProxyCredentials credentials, @NotNull UpdateReporter reporter, ShellProvider shellProvider) throws IOException {
		byte[] bytes;
		try {
			bytes = downloadBytes(credentials, downloader, controlUrl, shellProvider);
		} catch (CancelledException4 e) {
			throw new IOException(e);
		}
		UpdateManifest manifest = UpdateManifest.parse(new ByteArrayInputStream(bytes), verifier);
		int build = manifest.getBuild();

		Integer buildnum = installation.getBuildNumber();
		if (buildnum == null) {
			reporter.reportResult(UpdateResult.LOCAL_BUILD_NO_BUILDNUM, "This is a local build.", "No new version can be fetched for a local build.");
			return false;
		}
		// For example, installed build 120 refuses manifest build 118 as obsolete, and it refuses
		// 120 as identical unless forceFetchSameBuild is set.
		if (manifest.getBuild() <= buildnum) {
			if (manifest.getBuild() < buildnum) {
				log.warn("Won't fetch obsolete build " + build + ".");
				reporter.reportResult(UpdateResult.LOCAL_BUILD_MORE_RECENT, "The latest update won't be fetched.", "The local build (" + buildnum + ") is more recent than the latest update (" + manifest.getBuild() + ").");
				return false;
			}
			if (!forceFetchSameBuild) {
				log.warn("Won't fetch identical build.");
				reporter.reportResult(UpdateResult.LOCAL_BUILD_IDENTICAL, "The latest update won't be fetched.", "The local build (" + buildnum + ") is identical to the latest update (" + manifest.getBuild() + ").");
				return false;
			}
		}

		// A requested full upgrade is only honoured when installation checksums exist; otherwise
		// the minimum required build decides.
		boolean upgrade = shouldInstall(manifest, assumeUpgrade && BootloaderSupport.isChecksumsPresent());

		String major = manifest.getMajorName();
		if (upgrade) {
			if (!BootloaderSupport.isChecksumsPresent()) {
				log.warn("Can't fetch " + build + " because it requires an installation upgrade.");
				reporter.reportResult(UpdateResult.UPGRADE_REQUIRED, "The latest build can't be fetched.", "Build " + build + " requires an upgrade of your installation at " + BootloaderSupport.getInstallRoot() + "." + "\n" + "\n" + "Please get the latest build from the website and install manually.");
				return false;
			}
			if (!reporter.isUpToDate(major, manifest.getMajorDate())) {
				log.warn("Won't fetch " + build + " because the upgrade is not covered by the license.");
				reporter.reportResult(UpdateResult.UPGRADE_NOT_COVERED_BY_LICENSE, "The upgrade to version " + major + " is not covered by your license.", "Please renew your license to upgrade to version " + major + ".");
				return false;
			}
		} else {
			deleteQuietly(upgradeFile());
			deleteQuietly(fetchUpgradeFile());
		}

		File updatesFile = BootloaderSupport.getUpdatesFile(AppPaths.getProductId(), AppPaths.getVendorName(), major);
		File controlFile = BootloaderSupport.getControlFile(updatesFile, build);
		if (controlFile.isFile())
			log.warn("Control file '" + controlFile.getAbsoluteFile() + "' already exists.");
		File fetchingFile = fetchingFile(major, build);
		if (fetchingFile.isFile())
			log.warn("Fetching file '" + fetchingFile.getAbsoluteFile() + "' already exists.");

		FileUtils.forceMkdirs(updatesFile);
		FileUtils.forceMkdirs(BootloaderSupport.getRepoDirectory(AppPaths.getProductId(), AppPaths.getVendorName()));

		// The manifest is written first and "fetch" last, so "fetch" only ever names a build whose
		// fetching file is already on disk.
		try (FileOutputStream outputStream = new FileOutputStream(fetchingFile)) {
			outputStream.write(bytes);
		}
		if (upgrade) {
			// These markers live under the installation's major, while "fetch" lives under the new
			// major; startFetch reads "fetch-upgrade" to find that new major.
			writeLines(fetchUpgradeFile(), major);
			writeLines(upgradeFile(), major, String.valueOf(build), String.valueOf(assumeUpgrade));
		}
		writeLines(fetchFile(major), String.valueOf(build));
		return true;
	}

	private boolean shouldInstall(UpdateManifest manifest, boolean assumeUpgrade) {
		return isNewerBuild(assumeUpgrade, manifest.getBuild(), manifest.getMinRequiredBuild(), manifest.getMajorName());
	}

	/**
	 * Decides whether an installation upgrade is needed. A missing local build number means no, a
	 * different major always means yes, and the forceNormalUpdate property forces no. For example,
	 * with installed 100, minimum 95 and build 110, install false gives 100 < 95, which is false,
	 * and install true gives 100 < 110, which is true.
	 */
	private boolean isNewerBuild(boolean install, int build, int minRequiredBuild, String major) {
		Integer installationBuildNumber = installation.getBuildNumber();
		if (installationBuildNumber == null)
			return false;

		if (!Comparisons.equal(major, installation.getDownloadUrl()))
			return true;
		if (SystemProperties.getPrefixedBoolean("updateCheck.forceNormalUpdate", false))
			return false;
		int buildnum = install ? build : minRequiredBuild;
		return installationBuildNumber < buildnum || forceUpgradeToSameBuild && installationBuildNumber == buildnum;
	}

	/**
	 * Turns the stored fetch state into a running FileFetcher. When no "fetch" file exists, it
	 * falls back to resumeUpgrade. It returns true when a fetch is running or an upgrade is
	 * pending.
	 */
	private boolean startFetch(@NotNull UpdateReporter reporter, @NotNull ProxyCredentials credentials) {
		cleanUpOldBuilds(false);
		String major = installation.getDownloadUrl();

		File upgradeFetchFile = fetchUpgradeFile();
		if (upgradeFetchFile.isFile()) {
			try {
				List<String> lines = readLines(upgradeFetchFile, 1);
				major = lines.get(0);
			} catch (IOException e) {
				deleteQuietly(upgradeFetchFile);
			}
		}

		File repositoryDirectory = BootloaderSupport.getRepoDirectory(AppPaths.getProductId(), AppPaths.getVendorName());
		File fetchFile = fetchFile(major);
		if (!fetchFile.isFile()) {
			deleteQuietly(upgradeFetchFile);
			return resumeUpgrade(reporter);
		}

		int build;
		try {
			List<String> lines = readLines(fetchFile, 1);
			// parseTime is reused only to turn the stored build into a number, wrapping bad text
			// as IOException so that the state files are removed.
			build = (int) parseTime(lines.get(0));
		} catch (IOException e) {
			log.warn(e.getMessage(), e);
			deleteQuietly(fetchFile);
			deleteQuietly(upgradeFetchFile);
			return false;
		}

		File fetchingFile = fetchingFile(major, build);
		if (!fetchingFile.isFile()) {
			log.warn("Control file '" + fetchingFile + " does not exist.");
			deleteQuietly(fetchFile);
			deleteQuietly(upgradeFetchFile);
			return false;
		}

		UpdateManifest manifest;
		try {
			manifest = readControlFile(fetchingFile, verifier);
		} catch (IOException e) {
			log.warn(e.getMessage(), e);
			// An unverifiable manifest is renamed with a "~" suffix instead of deleted, and the
			// "fetch" file is kept.
			File invalidMarker = new File(fetchingFile.getAbsolutePath() + "~");
			FileUtils.renameToAvailable(fetchingFile, invalidMarker, 100);
			return false;
		}
		// The manifest must belong to the major named by the state files; a mismatch drops the
		// fetch state.
		if (!Comparisons.equal(major, manifest.getMajorName())) {
			deleteQuietly(fetchFile);
			deleteQuietly(upgradeFetchFile);
			return false;
		}

		// The old fetcher is cancelled only after leaving the lock, and a fetch for the same
		// target is left running rather than restarted.
		FileFetcher old = null;
		synchronized (this) {
			if (activeFetch != null) {
				if (activeFetch.getTarget().equals(fetchingFile)) {
					log.info("Fetch for '" + fetchingFile + "' is already in progress.");
					return true;
				}
				old = activeFetch;
			}
			activeFetch = new FileFetcher(fetchingFile, repositoryDirectory, manifest, this, reporter, downloader, credentials);
		}
		if (old != null)
			old.cancel();
		String version = manifest.getVersionName();
		log.info("Fetch of version " + version + "(build " + build + ",major=" + major + ") controlled by " + fetchingFile + " started.");
		reporter.reportBuild(version, build);
		scheduler.schedule(activeFetch);
		return true;
	}

	/**
	 * Holds the build number of the fetch in progress for the given major.
	 */
	private File fetchFile(String major) {
		return new File(BootloaderSupport.getUpdatesFile(AppPaths.getProductId(), AppPaths.getVendorName(), major), "fetch");
	}

	/**
	 * Holds the downloaded, not yet installed manifest of the given build.
	 */
	private File fetchingFile(String major, int build) {
		return new File(BootloaderSupport.getUpdatesFile(AppPaths.getProductId(), AppPaths.getVendorName(), major), "fetching-" + build);
	}

	/**
	 * Appended to by recordFailure, one line per failed attempt.
	 */
	private File failuresFile(String major) {
		return new File(BootloaderSupport.getUpdatesFile(AppPaths.getProductId(), AppPaths.getVendorName(), major), "fetch-failures");
	}

	/**
	 * Line one is the control URL, and line two is the earliest fetch time in epoch milliseconds.
	 */
	private File scheduleFile(String major) {
		return new File(BootloaderSupport.getUpdatesFile(AppPaths.getProductId(), AppPaths.getVendorName(), major), "schedule");
	}

	/**
	 * Names the major of an upgrade fetch and is always kept under the installation's own major.
	 */
	private File fetchUpgradeFile() {
		return new File(BootloaderSupport.getUpdatesFile(AppPaths.getProductId(), AppPaths.getVendorName(), installation.getDownloadUrl()), "fetch-upgrade");
	}

	/**
	 * Holds three lines in the order readUpgradeState expects: major, build and install flag.
	 */
	private File upgradeFile() {
		return new File(BootloaderSupport.getUpdatesFile(AppPaths.getProductId(), AppPaths.getVendorName(), installation.getDownloadUrl()), "upgrade");
	}

	/**
	 * Deletes control files older than the installed build. When that deleted anything, or always
	 * is true, it also deletes repo files that no remaining control file references. Without build
	 * numbers it stops early unless DebugUtils is loaded.
	 */
	private void cleanUpOldBuilds(boolean always) {
		log.debug("Cleaning up old builds.");

		File updatedir = BootloaderSupport.getUpdatesFile(AppPaths.getProductId(), AppPaths.getVendorName(), installation.getDownloadUrl());

		Integer installedBuildNumber;
		try {
			installedBuildNumber = BootloaderSupport.readInstalledVersion(updatedir);
		} catch (IOException e) {
			log.info(e.getMessage(), e);
			return;
		}
		log.debug("Current build number is " + installedBuildNumber);
		if (installedBuildNumber == null && !DebugUtils.debugUtilsLoaded)
			return; // this is a local build

		Integer localBuildNumber;
		try {
			localBuildNumber = BootloaderSupport.readBuildInfo(BootloaderSupport.getInstallRoot()).getBuildNumber();
		} catch (IOException e) {
			log.info("Could not read installation build number", e);
			return;
		}
		log.debug("Installation build number is " + localBuildNumber);
		if (localBuildNumber == null && !DebugUtils.debugUtilsLoaded)
			return; // this is a local build

		boolean altered = false;
		try {
			for (File file : (List<File>) FileUtils.listFiles(updatedir)) {
				if (file.getName().startsWith("control")) {
					UpdateManifest man;
					try (FileInputStream is = new FileInputStream(file)) {
						// parseUnchecked reads the manifest without the verifier, so unsigned or
						// stale control files can still be classified here.
						man = UpdateManifest.parseUnchecked(is);
					}
					int build = man.getBuild();
					// With a null installed build, nothing is deleted and altered stays false.
					if (installedBuildNumber != null && build < installedBuildNumber) {
						FileUtils.forceDelete(file);
						altered = true;
					}
				}
			}
		} catch (IOException e) {
			log.warn(e.getMessage());
			return;
		}
		if (altered || always) {
			log.info("Cleaning up unused update-repo files.");
			File repositoryDirectory = BootloaderSupport.getRepoDirectory(AppPaths.getProductId(), AppPaths.getVendorName());
			Set<File> filesToKeep = new HashSet<>();
			try {
				// Every major directory except the repo directory itself is scanned, so files
				// referenced by any major are kept.
				for (File parent : (List<File>) FileUtils.listFiles(BootloaderSupport.getUpdatesDir(AppPaths.getProductId(), AppPaths.getVendorName()))) {
					if (parent.equals(repositoryDirectory) || !parent.isDirectory())
						continue;
					// Sorting fixes the order, so the "still referenced" log names the first
					// control file in sorted order.
					for (File child : (List<File>) CollectionUtils.sortedCopy(FileUtils.listFiles(parent))) {
						if (!child.getName().startsWith("control")) {
							continue;
						}
						log.debug("Processing control file " + child.getName());
						UpdateManifest man;
						try (FileInputStream is = new FileInputStream(child)) {
							man = UpdateManifest.parseUnchecked(is);
						}

						boolean isInstallationBuild = localBuildNumber != null && man.getBuild() == localBuildNumber;

						// repo files of the installed build that match the installation are not kept
						for (UpdateContext uc : man.getSortedFiles()) {
							String fileName = uc.getName();
							if (fileName == null)
								continue;

							File repoFile = new File(repositoryDirectory, fileName);
							// An installed copy whose hash equals the entry's description makes
							// the repo copy redundant, so it is left out of filesToKeep.
							if (isInstallationBuild && repoFile.isFile() && cleanUpInstallationBuildSources) {
								File installationFile = new File(BootloaderSupport.getInstallRoot(), uc.getProduct().getPath());
								if (installationFile.isFile()) {
									String installationChecksum = BootloaderSupport.hashFile(installationFile);
									if (Comparisons.equal(installationChecksum, uc.getDescription())) {
										log.debug("  " + repoFile + " is present in installation and hence will be removed.");
										continue;
									}
								}
							}

							// add returns true only the first time, so each kept file is logged
							// once.
							boolean removed = filesToKeep.add(repoFile);
							if (removed) {
								log.debug("  " + repoFile + " is still referenced from " + child);
							}
						}
					}
				}
			} catch (IOException e) {
				log.info(e.getMessage(), e);
				return;
			}
			for (File fileToRemove : (List<File>) FileUtils.listFiles(repositoryDirectory))
				if (!filesToKeep.contains(fileToRemove))
					try {
						log.info("Removing unused update-repo file '" + fileToRemove + "'.");
						FileUtils.forceDelete(fileToRemove);
					} catch (IOException e) {
						log.warn(e.getMessage());
					}
		} else {
			log.debug("No control files removed, nothing to clean up.");
		}
	}

	/**
	 * Expects at least three lines; a second line that is not a number throws
	 * NumberFormatException unwrapped, and any third line other than "true", ignoring case, reads
	 * as false.
	 */
	private PendingUpgrade readUpgradeState() throws IOException {
		List<String> lines = readLines(upgradeFile(), 3);
		String major = lines.get(0);
		int build = Integer.parseInt(lines.get(1));
		boolean assumeUpgrade = Boolean.parseBoolean(lines.get(2));
		return new PendingUpgrade(major, build, assumeUpgrade);
	}

	/**
	 * Logs a failed delete instead of throwing, so cleanup sequences go on past a single failure.
	 */
	private static void deleteQuietly(final File file) {
		try {
			FileUtils.forceDelete(file);
		} catch (IOException e) {
			log.warn(e.getMessage(), e);
		}
	}

	/**
	 * Converting NumberFormatException to IOException lets callers handle malformed state files in
	 * their existing I/O error paths.
	 */
	private static long parseTime(String timeline) throws IOException {
		try {
			return Long.parseLong(timeline);
		} catch (NumberFormatException e) {
			throw new IOException(e);
		}
	}

	private static UpdateManifest readControlFile(File controlFile, Pair verifier) throws IOException {
		try (FileInputStream is = new FileInputStream(controlFile)) {
			return UpdateManifest.parse(is, verifier);
		}
	}

	/**
	 * Buffers the whole control file in memory with CancelToken.NONE, so this download cannot be
	 * cancelled through a token.
	 */
	private static byte[] downloadBytes(ProxyCredentials credentials, ProxySettings downloader, @NotNull URL url, ShellProvider shellProvider) throws IOException, CancelledException4 {
		log.info("Fetching control-file from " + url);
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		FileFetcher.download(url, outputStream, downloader, credentials, CancelToken.NONE, shellProvider);

		return outputStream.toByteArray();
	}

	@NotNull
	private static List readLines(File file, int numberOfLines) throws IOException {
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			List<String> lines = new ArrayList<>();
			for (int i = 0; i < numberOfLines; i++) {
				String s = reader.readLine();
				if (s == null)
					throw new IOException("No line found.");
				lines.add(s);
			}
			return lines;
		}
	}

	/**
	 * Overwrites the file, since FileWriter is opened without append, writing each value on its
	 * own line.
	 */
	private static void writeLines(@NotNull File file, String... lines) throws IOException {
		try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
			for (String line : lines)
				writer.println(line);
		}
	}
}
