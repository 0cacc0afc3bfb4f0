/*
 * Drives the crash footprint path end to end. Each test initializes the BugFile singleton on a
 * fresh temporary directory with a release description and a report URL, sets a crash-reporting
 * switch, then calls sendReport. With reporting on, the footprint is expected as a file in the
 * inbox the StubServer writes to, and its text is checked line by line. With reporting off, the
 * inbox must stay empty. The duplicate test looks only at the return values of sendReport.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import com.miratra.sync.gui.QSwt;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A crash footprint (CrashReportSender) reaches the bug report stand-in (stubs/BugReportServer.java) with its header
 * and stack trace; the same stack trace is sent once; nothing is sent while crash reporting is off.
 */
class BugFileTest {
	@TempDir
	File dir;

	/** The report names the SWT thread (QSwt.isUiThread takes the default display): make it the program's. */
	@BeforeAll
	static void display() {
		// Creates the program's display only when neither the program resources nor a current
		// display exist, so a display an earlier test class made on this thread is reused.
		if (QSwt.getResources() == null && Display.getCurrent() == null) {
			QSwt.createDisplay("NortaNiaTest", null);
		}
	}

	static ReleaseInfo build() {
		// Only the version, build number and id are checked in the report header (5.0.1, 4711,
		// 5.0.1-b4711); the dates and download URLs are null.
		return new ReleaseInfo() {
			public Date getReleaseDate2() { return null; }
			public String getVersionName() { return "5.0"; }
			public String getDownloadUrl2() { return null; }
			public String getSettingsKey() { return "5.0"; }
			public String getProductName() { return "NortaNia"; }
			public String getId() { return "5.0.1-b4711"; }
			public String getBuildDirectory() { return "5.0"; }
			public Date getExpirationDate() { return null; }
			public String getVersion() { return "5.0.1"; }
			public Integer getBuildNumber() { return 4711; }
			public String getDownloadUrl() { return null; }
			public Date getReleaseDate() { return null; }
			public boolean isAvailable() { return true; }
		};
	}

	private static TextSource crashReporting(final boolean enabled) {
		return new TextSource() {
			// isEnabled is the switch the tests turn on and off; getText supplies the value that
			// appears as the machine= header line.
			public boolean isEnabled() { return enabled; }
			public String getText() { return "machine-42"; }
		};
	}

	private static File[] waitForReports(File inbox, int count) throws InterruptedException {
		// Polls up to 100 times, 100 ms apart, for about ten seconds, because the report reaches
		// the inbox after sendReport returns; on timeout it returns whatever is there, so the
		// count assertion fails with the real number.
		for (int i = 0; i < 100; i++) {
			final File[] files = inbox.listFiles();
			if (files != null && files.length >= count) {
				return files;
			}
			Thread.sleep(100);
		}
		final File[] files = inbox.listFiles();
		// listFiles gives null while the inbox directory does not exist yet, which counts as no
		// reports.
		return files != null ? files : new File[0];
	}

	@Test
	void aCrashFootprintReachesTheServerWithItsHeaderAndStackTrace() throws Exception {
		final File inbox = new File(dir, "inbox");
		try (StubServer server = new StubServer("BugReportServer", inbox.getPath())) {
			BugFile.initialize(dir, new ReportContext(server.url("/nortania/bugreport"), build(), new ReportSource("test"), false));
			BugFile.setConfig(crashReporting(true));
			// The first argument is put in front of the exception in the STACKTRACE section, as
			// the last assertion shows.
			assertTrue(BugFile.getInstance().sendReport("SILENT\n", new IllegalStateException("boom")));

			final File[] reports = waitForReports(inbox, 1);
			assertEquals(1, reports.length);
			assertTrue(reports[0].getName().startsWith("footprint-"));
			final String text = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
			// Each key is matched with a newline on both sides, so it must be a whole line and not
			// part of a longer value.
			assertTrue(text.contains("\nHEADER\n"), text);
			assertTrue(text.contains("\nversion=5.0.1\n"), text);
			assertTrue(text.contains("\nbuild=4711\n"), text);
			assertTrue(text.contains("\nbuildid=5.0.1-b4711\n"), text);
			assertTrue(text.contains("\nmachine=machine-42\n"), text);
			assertTrue(text.contains("\nexceptionCount=1\n"), text);
			// The trace starts with the SILENT prefix, then the exception class on its own line,
			// then a frame of this test class.
			assertTrue(text.contains("\nSTACKTRACE\nSILENT\njava.lang.IllegalStateException\n\tat nortania.BugFileTest."), text);
		}
	}

	@Test
	void theSameStackTraceIsSentOnlyOnce() throws Exception {
		// No server is started for this URL; only the return values of sendReport are checked.
		BugFile.initialize(dir, new ReportContext("http://127.0.0.1:9/nortania/bugreport", build(), new ReportSource("test"), false));
		BugFile.setConfig(crashReporting(true));
		final RuntimeException error = new RuntimeException("again");
		assertTrue(BugFile.getInstance().sendReport(null, error));
		// The same Throwable instance offered a second time yields false, so a repeated trace is
		// dropped.
		assertFalse(BugFile.getInstance().sendReport(null, error));
	}

	@Test
	void nothingIsSentWhileCrashReportingIsOff() throws Exception {
		final File inbox = new File(dir, "inbox");
		try (StubServer server = new StubServer("BugReportServer", inbox.getPath())) {
			BugFile.initialize(dir, new ReportContext(server.url("/nortania/bugreport"), build(), new ReportSource("test"), false));
			BugFile.setConfig(crashReporting(false));
			// sendReport still returns true with reporting off, so its return value does not show
			// that a report went out.
			assertTrue(BugFile.getInstance().sendReport(null, new IllegalStateException("quiet")));
			// A fixed wait gives a report sent by mistake time to arrive before the inbox is
			// checked.
			Thread.sleep(1000);
			assertEquals(0, inbox.listFiles().length);
		}
	}
}
