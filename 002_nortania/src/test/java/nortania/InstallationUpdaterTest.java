/*
 * Prepares a home folder as it looks after an update. The settings hold an evaluation that has
 * already started, the licence file is empty, and the updater folder holds a failure report and a
 * success marker. The test then starts the program's entry class in a separate JVM. It polls the
 * program's log until the main window opens, then checks that the failure report has been removed.
 * The JVM is always killed at the end.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import joptsimple.OptionParser;
import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program comes back up after an update: the updater's leftovers (its log, success marker and a failure
 * report) are taken in at the start, once the bug file exists, and the updater directory is cleaned up.
 */
class InstallationUpdaterTest {
	/**
	 * Passed to the child both as user.home and as HOME, so the child finds its settings under
	 * this folder.
	 */
	@TempDir
	Path home;

	@Test
	void theStartAfterAnUpdateTakesInTheUpdatersFailureReport() throws Exception {
		File dataDir = home.resolve(".nortania").toFile();
		File settingsDir = new File(dataDir, "1");
		assertTrue(settingsDir.mkdirs());
		// The settings folder "1" under ".nortania" is given as the first two directories and the
		// data folder as the third, the same layout NortaNiaMainTest uses.
		SettingsManager settings = new SettingsManager(new HashSet(), AppPaths2.createWithDirs(settingsDir, settingsDir, dataDir));
		settings.getSettingsStore().getListSettings().startEvaluation(true, AppFactory.getInstance());
		settings.save();
		Files.write(new File(settingsDir, "license").toPath(), new byte[0]);
		File updaterDir = new File(dataDir, "updater");
		assertTrue(updaterDir.mkdirs());
		// One failure report with a single line of text, plus an empty success marker.
		Files.write(new File(updaterDir, "sy-failure-1").toPath(), "UPDATER2: almost done; build=1\n".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(updaterDir, "sy-success").toPath(), new byte[0]);

		Set<String> entries = new LinkedHashSet<>();
		// The child's classpath is built from the locations the listed classes were loaded from.
		// The LinkedHashSet keeps their order and drops a location that two classes share.
		for (Class<?> type : new Class<?>[]{NortaNiaMain.class, Display.class, OptionParser.class, Logger.class, NotNull.class,
				com.sun.jna.Native.class, com.sun.jna.platform.win32.Shell32.class, prettify.parser.Prettify.class}) {
			entries.add(new File(type.getProtectionDomain().getCodeSource().getLocation().getPath()).getPath());
		}
		ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Duser.home=" + home, "-cp", String.join(File.pathSeparator, entries), "unnamed.NortaNia").redirectErrorStream(true);
		builder.environment().put("HOME", home.toString());
		Process process = builder.start();
		try {
			File log = new File(settingsDir, "log.txt");
			// The deadline is 60 seconds, checked every 200 ms. The assertion fails at once if the
			// child dies before the log line appears.
			long end = System.currentTimeMillis() + 60000;
			while (!(log.isFile() && new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("opening nortania.MainWindow"))) {
				assertTrue(process.isAlive() && System.currentTimeMillis() < end, "the program did not come up");
				Thread.sleep(200);
			}
			// The report must already be gone when the main window is reported opening.
			assertFalse(new File(updaterDir, "sy-failure-1").exists());
		} finally {
			// Runs on pass or failure, so the child never outlives the test.
			process.destroyForcibly();
		}
	}
}
