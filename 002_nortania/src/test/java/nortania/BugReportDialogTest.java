/*
 * Checks the bug report dialog in two ways: the static address check on a set of good and bad
 * inputs, and sendReport against a running StubServer whose inbox receives the upload. The dialog
 * is built over a small bug file in the temporary directory and a plain parent shell. sendReport
 * returns null on success and a non-null value when the server cannot be reached. The uploaded
 * file is a zip whose header.txt and bug.txt entries are compared with the values given to the
 * dialog.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.miratra.sync.gui.QSwt;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The bug report dialog refuses an empty or malformed e-mail address, and sending delivers the report (build,
 * version, e-mail, comment and the bug file) to the bug report stand-in (stubs/BugReportServer.java).
 */
class BugReportDialogTest {
	@TempDir
	File dir;

	@BeforeAll
	static void loadImages() {
		// The display and the images are made once; both steps are skipped when an earlier test
		// class already made them.
		if (QSwt.getResources() == null) {
			QSwt.createDisplay("NortaNiaTest", null);
		}
		if (Images.getFiles() == null) {
			Images.loadImages();
		}
	}

	private static ShellProvider parent() {
		final Shell shell = new Shell(Display.getCurrent());
		// A non-modal parent that lets the dialog close and ignores registration.
		return new ShellProvider() {
			public Shell getShell() { return shell; }
			public boolean isModal() { return false; }
			public boolean canClose(BaseDialog2 dialog) { return true; }
			public void register(BaseDialog2 dialog) { }
		};
	}

	private BugReportDialog dialog(String serverUrl) throws Exception {
		final File bugFile = new File(dir, "bug-20261210.zip");
		// The bug file holds plain text despite its .zip name; the sending test expects these
		// bytes back unchanged as the bug.txt entry.
		Files.write(bugFile.toPath(), "-- BEGIN STACKTRACE --\njava.lang.IllegalStateException\n".getBytes(StandardCharsets.UTF_8));
		return new BugReportDialog(bugFile, new File(dir, "log.tmp"), "support@vendor.example", "5.0.1", 4711, true, serverUrl,
				new ReportSource("test"), parent());
	}

	/**
	 * Reads every entry of the zip into a map from entry name to its UTF-8 text; a later entry
	 * with the same name would replace an earlier one.
	 */
	private static Map unzip(File zip) throws Exception {
		final Map entries = new HashMap();
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				final ByteArrayOutputStream content = new ByteArrayOutputStream();
				in.transferTo(content);
				entries.put(entry.getName(), content.toString(StandardCharsets.UTF_8));
			}
		}
		return entries;
	}

	@Test
	void anEmptyOrMalformedAddressIsRefused() {
		// Refused in turn: empty, no @, a space, nothing before @, no dot in the domain, a
		// one-letter last part, and a doubled @.
		assertFalse(BugReportDialog.isValidEmail(""));
		assertFalse(BugReportDialog.isValidEmail("john"));
		assertFalse(BugReportDialog.isValidEmail("john doe@example.com"));
		assertFalse(BugReportDialog.isValidEmail("@example.com"));
		assertFalse(BugReportDialog.isValidEmail("john@example"));
		assertFalse(BugReportDialog.isValidEmail("john@example.c"));
		assertFalse(BugReportDialog.isValidEmail("john@@example.com"));
		assertTrue(BugReportDialog.isValidEmail("john@example.com"));
	}

	@Test
	void sendingDeliversTheReportWithCommentAndBugFile() throws Exception {
		final File inbox = new File(dir, "inbox");
		try (StubServer server = new StubServer("BugReportServer", inbox.getPath())) {
			final BugReportDialog dialog = dialog(server.url("/nortania/bugreport"));
			try {
				// null means the send succeeded; the file sent is the dialog's own reportFile
				// field.
				assertNull(dialog.sendReport("john@example.com", "Open two directories.", dialog.reportFile));
			} finally {
				// Disposing in finally closes the dialog window even when the assertion fails, so
				// later tests do not inherit it.
				dialog.getShell().dispose();
			}
			final File[] reports = inbox.listFiles();
			assertEquals(1, reports.length);
			assertTrue(reports[0].getName().startsWith("report-"));
			final Map entries = unzip(reports[0]);
			// Line ends are turned into \n because the header may be written with CR LF; the order
			// is build, version, email, a COMMENT marker line and then the comment.
			assertEquals("build=4711\nversion=5.0.1\nemail=john@example.com\nCOMMENT\nOpen two directories.\n",
					((String) entries.get("header.txt")).replace("\r\n", "\n"));
			assertEquals("-- BEGIN STACKTRACE --\njava.lang.IllegalStateException\n", entries.get("bug.txt"));
		}
	}

	@Test
	void anUnreachableServerIsReportedToTheUser() throws Exception {
		final BugReportDialog dialog = dialog("http://127.0.0.1:9/nortania/bugreport");
		try {
			// Called with no address and an empty comment; the non-null result is what the user is
			// told.
			assertNotNull(dialog.sendReport(null, "", dialog.reportFile));
		} finally {
			dialog.getShell().dispose();
		}
	}
}
