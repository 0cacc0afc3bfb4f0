/*
 * Runs a full update of a temporary installation from build 1 to build 2 and checks the files,
 * checksums and markers it leaves behind. The test writes the old installation with its checksums
 * file, then fills a repository with each new file stored under its SHA. It writes the control
 * file listing those files and points the updater at the directory through a system property.
 * Warnings and errors go into a list that must stay empty, while a retry prompt fails the test at
 * once.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The updater replaces the files of an installation by those of the downloaded build: the installation's
 * checksums file tells its unchanged files, the control file of the build and the repository give the new ones.
 */
class UpdaterTest {
	@TempDir
	Path dir;

	@Test
	void replacesTheFilesOfAnInstallationByThoseOfTheNewBuild() throws Exception {
		// Sets the application identity and notifications globally before the updater is built.
		AppPaths.setInfo("NortaNia", "NortaNia", "app@vendor.example", "sales@vendor.example", "vendor", "vendor");
		Notifications.init(AppFactory.getInstance(), Logging.getLogger("updater"), "unnamed.NortaNiaUpdater");
		File install = dir.resolve("app").toFile();
		write(new File(install, "lib/nortania.jar"), "build 1");
		write(new File(install, "lib/log4j.jar"), "log4j");
		// Each checksums line is the file's hash, a tab and its relative path.
		write(new File(install, "checksums"), BootloaderSupport.hashFile(new File(install, "lib/nortania.jar")) + "\tlib/nortania.jar\n"
				+ BootloaderSupport.hashFile(new File(install, "lib/log4j.jar")) + "\tlib/log4j.jar\n");
		File updates = dir.resolve("updates").toFile();
		// Uses the same HEADER/CONTENT layout as an update manifest, here for build 2.
		StringBuilder control = new StringBuilder("HEADER\nbuild=2\nminRequiredBuild=2\nversionName=1.0.1\nmajorName=1\nmajorDate=2026-01-01\n"
				+ "sourceRootUrl=http://localhost/builds/2\nexecutable32bit=bin/nortania.sh\nexecutable64bit=bin/nortania.sh\nCONTENT\n");
		// Each file's content is written to a scratch file to hash it, then stored in repo/ under
		// that hash; log4j keeps its content and therefore its hash, while nortania.jar changes.
		for (String[] file : new String[][]{{"lib/nortania.jar", "build 2"}, {"lib/log4j.jar", "log4j"}}) {
			File source = new File(updates, "source");
			write(source, file[1]);
			String sha = BootloaderSupport.hashFile(source);
			write(new File(updates, "repo/" + sha + ".jar"), file[1]);
			control.append("jar\tf\t").append(sha).append('\t').append(file[0]).append('\n');
		}
		// The control file sits under the download URL's path inside the updates directory,
		// followed by a final signature line.
		write(new File(updates, AppFactory.getInstance().getDownloadUrl() + "/control-2"), control + "signature\n");
		File updaterDir = dir.resolve("updater").toFile();
		assertTrue(updaterDir.mkdirs());

		List<String> problems = new ArrayList<>();
		// setProperty returns the previous value, which the finally block restores, or clears if
		// there was none, so later tests see the property as before.
		String sourceDirectory = System.setProperty("smartboot.sourceDirectory", updates.getPath());
		try {
			// Passes the install directory, target build 2, a lock file, the log file and the
			// updater's working directory, with NONE for progress and cancellation.
			new Updater(install, 2, new FileLockHolder(dir.resolve("_lock_").toFile()), new File(updaterDir, "sy-log.txt"), updaterDir,
					new RecordingSteps(problems), new ReportSource()).doUpdate(ProgressListener3.NONE, CancelToken.NONE);
		} finally {
			if (sourceDirectory == null)
				System.clearProperty("smartboot.sourceDirectory");
			else
				System.setProperty("smartboot.sourceDirectory", sourceDirectory);
		}

		assertEquals(new ArrayList<String>(), problems);
		assertEquals("build 2", new String(Files.readAllBytes(new File(install, "lib/nortania.jar").toPath()), StandardCharsets.UTF_8));
		// The checksums file is rewritten with the hash of the new jar.
		assertTrue(new String(Files.readAllBytes(new File(install, "checksums").toPath()), StandardCharsets.UTF_8)
				.contains(BootloaderSupport.hashFile(new File(install, "lib/nortania.jar")) + "\tlib/nortania.jar"));
		// After a successful update, no staging copy app.new and no app~backup directory remain,
		// and a sy-success marker appears in the updater directory.
		assertFalse(new File(install.getPath() + ".new").exists());
		assertTrue(new File(updaterDir, "sy-success").isFile());
		String[] left = dir.toFile().list((parent, name) -> name.startsWith("app~backup"));
		assertEquals(0, left.length, "the backup of the old installation is removed");
	}

	private static void write(File file, String text) throws Exception {
		Files.createDirectories(file.getParentFile().toPath());
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static final class RecordingSteps implements UpdateSteps {
		private final List<String> problems;

		RecordingSteps(List<String> problems) {
			this.problems = problems;
		}

		@Override
		public void showPreparing() {
		}

		@Override
		public void showBuilding() {
		}

		@Override
		public void showVerifying() {
		}

		@Override
		public void showActivating() {
		}

		@Override
		public void showCleaningUp() {
		}

		@Override
		public void showActivated() {
		}

		@Override
		public void showWarning(@NotNull String header, @NotNull String text) {
			problems.add(header + ": " + text);
		}

		@Override
		public void showRetryPrompt(@NotNull String header, @NotNull String text) {
			// Throws so that any retry prompt fails the test at once.
			throw new AssertionError(header + ": " + text);
		}

		@Override
		public void showError(@NotNull String header, @NotNull String text) {
			problems.add(header + ": " + text);
		}
	}
}
