/*
 * Starts the entry class unnamed.NortaNia as separate JVMs with user.home and HOME set to a
 * temporary folder, and watches the log under ".nortania/1". The first test hands a second start
 * over to a running instance, then stops that instance through CommandServer and checks the files
 * it leaves behind. The second shows that an empty folder opens the licence wizard, and the third
 * that --help prints the options and exits 0.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import joptsimple.OptionParser;
import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Starts unnamed.NortaNia in processes of its own, as the bootloader does, with an evaluation already chosen.
 */
class NortaNiaMainTest {
	/**
	 * A new folder for each test, so the licence-wizard test finds no settings at all.
	 */
	@TempDir
	Path home;

	@Test
	void startsHandsASecondStartOverAndExitsWithTheSettingsWritten() throws Exception {
		File dataDir = home.resolve(".nortania").toFile();
		File settingsDir = new File(dataDir, "1");
		startEvaluation(settingsDir, dataDir);
		File log = new File(settingsDir, "log.txt");

		// The test waits for the main window before making the second start, so the first instance
		// is ready to take its command.
		Process first = start();
		try {
			awaitLog(log, "opening nortania.MainWindow");

			// The two file paths do not exist. The second process must still exit 0, and the first
			// logs the open-frame command it received.
			Process second = start(home.resolve("none-left.txt").toString(), home.resolve("none-right.txt").toString());
			// waitFor returns false if the process is still running after 60 seconds.
			assertTrue(second.waitFor(60, TimeUnit.SECONDS));
			assertEquals(0, second.exitValue());
			awaitLog(log, "Received command: open-frame");

			// Uses the same paths the child derives from its home, so the exit command reaches
			// that instance.
			CommandServer.sendExit(AppPaths2.createWithDirs(settingsDir, settingsDir, dataDir));
			assertTrue(first.waitFor(60, TimeUnit.SECONDS));
			assertEquals(0, first.exitValue());
			// Closing through the exit command writes the history file.
			assertTrue(new File(settingsDir, "history.xml").isFile());
		} finally {
			// Runs after a normal exit too, and kills the first instance if it hangs.
			first.destroyForcibly();
		}
	}

	@Test
	void aFreshSettingsFolderStartsWithTheLicenceWizard() throws Exception {
		Process process = start();
		try {
			// Without a licence file or settings, the wizard's title is logged and the process
			// stays alive, waiting for input.
			awaitLog(new File(home.resolve(".nortania").toFile(), "1/log.txt"), "Set Up NortaNia");
			assertTrue(process.isAlive());
		} finally {
			process.destroyForcibly();
		}
	}

	@Test
	void helpPrintsTheOptions() throws Exception {
		Process process = start("--help");
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		// Standard error is merged into this stream. The text is read after the process has exited
		// and is shown if the check fails.
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(out.contains("--root"), out);
		assertEquals(0, process.exitValue());
	}

	/** What the licence wizard does when the user chooses the evaluation: an empty licence file and the evaluation's start. */
	private static void startEvaluation(File settingsDir, File dataDir) throws IOException {
		// mkdirs returns false if the folder already exists. The folder is new because each test
		// gets a fresh home.
		assertTrue(settingsDir.mkdirs());
		SettingsManager settings = new SettingsManager(new HashSet(), AppPaths2.createWithDirs(settingsDir, settingsDir, dataDir));
		settings.getSettingsStore().getListSettings().startEvaluation(true, AppFactory.getInstance());
		settings.save();
		Files.write(new File(settingsDir, "license").toPath(), new byte[0]);
	}

	private Process start(String... args) throws IOException {
		List<String> command = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Duser.home=" + home, "-cp", classPath(), "unnamed.NortaNia"));
		// Extra arguments come after the class name, so the program receives them as its own
		// arguments.
		command.addAll(Arrays.asList(args));
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
		builder.environment().put("HOME", home.toString());
		return builder.start();
	}

	/** The program's classes, resources and libraries, from where this JVM loaded them. */
	@NotNull
	private static String classPath() {
		// A LinkedHashSet keeps the order the locations were found in and drops a location that
		// two classes share.
		Set<String> entries = new LinkedHashSet<>();
		for (Class<?> type : new Class<?>[]{NortaNiaMain.class, Display.class, OptionParser.class, Logger.class, NotNull.class,
				com.sun.jna.Native.class, com.sun.jna.platform.win32.Shell32.class, prettify.parser.Prettify.class}) {
			entries.add(new File(type.getProtectionDomain().getCodeSource().getLocation().getPath()).getPath());
		}
		return String.join(File.pathSeparator, entries);
	}

	/**
	 * Reads the whole log every 200 ms for up to 60 seconds. If the text never appears, it throws
	 * an error naming both the text and the file.
	 */
	private static void awaitLog(File log, String text) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			if (log.isFile() && new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains(text)) {
				return;
			}
			Thread.sleep(200);
		}
		throw new AssertionError("'" + text + "' not logged in " + log);
	}
}
