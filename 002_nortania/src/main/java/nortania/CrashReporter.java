/*
 * Receives errors through the logging and assertion hooks that install sets up. Plain log calls
 * are written to the shared BugFile, and thrown exceptions go through report. report asks
 * classify, which walks the cause chain and may show a dialog itself. A non-null outcome is then
 * sent with sendReport, and null leads to a full bug report whose dialog comes from
 * BugFileFactory.
 */
package nortania;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Toolkit;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BoxLayout;

import com.miratra.sync.gui.QSwt;

/**
 * Application-wide error reporter.
 * <p>
 * Installed once at start-up via {@link #install}; it is combined with the existing
 * {@link LoggerProvider} and the assertion logger, so log output is written to the {@link BugFile}.
 * </p>
 * <p>
 * Reported exceptions are classified first: out-of-memory errors show a force-exit dialog,
 * linkage errors and known SWT bugs get dedicated handling, and some SWT errors on macOS are
 * ignored. Everything else is handed to {@link BugFile#submitBugReport}. After an
 * out-of-memory error no further reports are made.
 * </p>
 */
public final class CrashReporter implements Logger2, LeveledLog, LoggerProvider {
	final String productName;
	final BugFile log;
	private final String version;
	/**
	 * Set once an out-of-memory error is classified and never cleared, so every later report
	 * returns at once.
	 */
	private boolean reported;
	final ReportSource settings;
	final int buildNumber;
	/**
	 * Restart advice set by install and shown in the out-of-memory dialog.
	 */
	static String dialogTitle;

	/**
	 * Arguments are checked in order, and the message names the failing one by position, skipping
	 * the int build number at position 1. The new reporter is combined with the given provider and
	 * with an AssertionLogger, so both normal logging and assertion failures reach it.
	 */
	public static void install(String version, int buildNumber, LoggerProvider loggerProvider, String productName, ReportSource source, boolean useHeap) {
		if (version == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if (loggerProvider == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		} else if (productName == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
		} else if (source == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
		} else {
			dialogTitle = (new MemoryAdvice(useHeap)).getRestartMessage();
			CrashReporter reporter = new CrashReporter(version, buildNumber, productName, source);
			Logging.setProvider(new CompositeLoggerProvider(loggerProvider, reporter));
			Assertions.setLogger(new CompositeExceptionLogger(new AssertionLogger(), reporter));
		}
	}

	private CrashReporter(String version, int buildNumber, String productName, ReportSource source) {
		if (version == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if (productName == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		} else if (source == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
		} else {
			this.version = version;
			this.buildNumber = buildNumber;
			this.productName = productName;
			this.log = BugFile.getInstance();
			this.settings = source;
			this.log.logMessage(AppPaths.getProductName() + " version = " + version);
		}
	}

	/**
	 * For a String message, Java picks this overload over error(Object, Throwable). The throwable
	 * is therefore reported, and the message itself is dropped.
	 */
	@Override
	public void error(String message, Throwable exception) {
		this.report(exception);
	}

	@Override
	public void fatal(String message, Throwable exception) {
		this.report(exception);
	}

	@Override
	public LeveledLog getLogger(String category) {
		return this;
	}

	/**
	 * Trace and debug output is off: both checks return false, and the matching methods do
	 * nothing.
	 */
	@Override
	public boolean isTraceEnabled() {
		return false;
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void trace(Object message) {
	}

	@Override
	public void debug(Object message) {
	}

	@Override
	public void debug(Object message, Throwable exception) {
	}

	/**
	 * From info upward the levels are not told apart: the message becomes one line, and a
	 * throwable, when given, is logged after it.
	 */
	@Override
	public void info(Object message) {
		this.log.logLine(String.valueOf(message));
	}

	@Override
	public void info(Object message, Throwable exception) {
		this.log.logLine(String.valueOf(message));
		this.log.logException(exception);
	}

	@Override
	public void warn(Object message) {
		this.log.logLine(String.valueOf(message));
	}

	@Override
	public void warn(Object message, Throwable exception) {
		this.log.logLine(String.valueOf(message));
		this.log.logException(exception);
	}

	@Override
	public void error(Object message) {
		this.log.logLine(String.valueOf(message));
	}

	@Override
	public void error(Object message, Throwable exception) {
		this.log.logLine(String.valueOf(message));
		this.log.logException(exception);
	}

	@Override
	public void fatal(Object message) {
		this.log.logLine(String.valueOf(message));
	}

	@Override
	public void fatal(Object message, Throwable exception) {
		this.log.logLine(String.valueOf(message));
		this.log.logException(exception);
	}

	/**
	 * The lock is held only for the flag check; classification and any dialogs run without it.
	 */
	private void report(Throwable exception) {
		synchronized (this) {
			if (this.reported) return;
		}

		ReportOutcome outcome = this.classify(exception);
		if (outcome != null) {
			// The tag sent is "SILENT\n" only for processedSilently; processed sends a null tag,
			// so a linkage error is also sent after its own submission.
			this.log.sendReport(outcome == ReportOutcome.processedSilently ? "SILENT\n" : null, exception);
		} else {
			String shortVersion;
			// Keeps the part before the first hyphen, so "2.1-beta" becomes "2.1"; a version
			// without a hyphen is used whole.
			if (this.version.contains("-")) {
				shortVersion = this.version.substring(0, this.version.indexOf("-"));
			} else {
				shortVersion = this.version;
			}

			String appName = AppPaths.getAppName();
			this.log.submitBugReport(exception, appName,
					new BugFileFactory(this, appName, shortVersion),
					QSwt.getServices().getDefaultProvider());
		}

	}

	/**
	 * Walks the exception and its causes and returns at the first one that matches a case. Null
	 * means nothing matched.
	 */
	private ReportOutcome classify(Throwable exception) {
		// Records each visited throwable; meeting one again means the cause chain loops, and the
		// walk ends with null.
		Set seen = new HashSet();
		String productName = AppPaths.getProductName();
		String appName = AppPaths.getAppName();

		while (exception != null) {
			if (!seen.add(exception)) {
				return null;
			}

			// Sets the flag first, so reports raised in the meantime are dropped. It then shows
			// the force-exit dialog on the SWT thread through runSync.
			if (exception instanceof OutOfMemoryError) {
				synchronized (this) {
					this.reported = true;
				}

				QSwt.runSync(new OutOfMemoryDialog(this, productName));
				return ReportOutcome.processed;
			}

			if (exception instanceof LinkageError) {
				this.log.submitBugReport(exception, appName,
						new LinkageErrorFileFactory(this, productName, appName),
						QSwt.getServices().getDefaultProvider());
				return ReportOutcome.processed;
			}

			// List.contains tests equality, so each pattern below must equal a complete line as
			// DebugUtils formats it.
			List stackLines = DebugUtils.stackTraceLines(exception);
			// On Windows, only traces that pass through Widget.error are checked against three SWT
			// accessibility cases, each reported with its own issue number.
			if (Platform.isWindows() && stackLines.contains("at org.eclipse.swt.widgets.Widget.error")) {
				if (stackLines.contains("org.eclipse.swt.custom.StyledText$15.getState") && stackLines.contains("org.eclipse.swt.accessibility.Accessible.get_accState")) {
					return this.reportSwtBug(371326, exception);
				}

				if (stackLines.contains("at org.eclipse.swt.accessibility.Accessible.get_accRole") && stackLines.contains("at org.eclipse.swt.accessibility.Accessible$1.method13")) {
					return this.reportSwtBug(380505, exception);
				}

				if (stackLines.contains("at org.eclipse.swt.custom.StyledText.getAssociatedLabel") && stackLines.contains("at org.eclipse.swt.accessibility.Accessible.get_accName")) {
					return this.reportSwtBug(408550, exception);
				}
			}

			// On Mac, a NullPointerException raised while measuring Tree or Table items, or one
			// with no stack lines at all, is dropped without a dialog.
			if (Platform.isMac() && exception instanceof NullPointerException) {
				if (stackLines.contains("org.eclipse.swt.widgets.Control.internal_new_GC") && (stackLines.contains("org.eclipse.swt.widgets.Tree.sendMeasureItem") || stackLines.contains("org.eclipse.swt.widgets.Table.sendMeasureItem"))) {
					return ReportOutcome.processedSilently;
				}

				if (stackLines.isEmpty()) {
					return ReportOutcome.processedSilently;
				}
			}

			if (exception instanceof LicenseTestRuntimeException) {
				return this.showFatalDialog(productName, "SILENT\n", exception, "You have run into a test bug.", "There is nothing to do.");
			}

			exception = exception.getCause();
		}

		return null;
	}

	private ReportOutcome reportSwtBug(int issueId, Throwable exception) {
		String productName = AppPaths.getProductName();
		return this.showFatalDialog(productName, "SWT ISSUE #" + issueId, exception, "You have run into an SWT bug.", "To fix this problem, " + productName + " should be restarted now. Please vote for the resolution of this bug at https://bugs.eclipse.org/bugs/show_bug.cgi?id=" + issueId);
	}

	/**
	 * Sends the report first, then shows a modal AWT dialog with one label per message line, a
	 * fixed restart hint and an exit button. Because the dialog is modal, setVisible blocks the
	 * caller until the dialog closes.
	 */
	private ReportOutcome showFatalDialog(String productName, String reportTag, Throwable exception, String... messageLines) {
		this.log.sendReport(reportTag, exception);
		Button exitButton = new Button("Exit " + productName);
		exitButton.addActionListener(new ExitActionListener(this));
		Dialog dialog = new Dialog((Frame) null, "Fatal Error", true);
		dialog.setLayout(new BoxLayout(dialog, 1));
		for (String line : messageLines) {
			dialog.add(new Label(line));
		}

		dialog.add(new Label("Please exit " + productName + " and restart it again."));
		dialog.add(exitButton);
		dialog.setResizable(false);
		dialog.setAlwaysOnTop(true);
		dialog.pack();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the packed dialog: a 400-pixel-wide dialog on a 1920-pixel screen gets x = (1920
		// - 400) / 2 = 760.
		dialog.setLocation((screenSize.width - dialog.getWidth()) / 2, (screenSize.height - dialog.getHeight()) / 2);
		dialog.setVisible(true);
		return ReportOutcome.processedSilently;
	}

	static String getOutOfMemoryTitle() {
		return "Out Of Memory";
	}
}
