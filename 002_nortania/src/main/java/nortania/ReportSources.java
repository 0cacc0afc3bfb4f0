package nortania;

/**
 * The executors shared by parts of the application that belong to no window.
 */
public final class ReportSources {
	/** Runs small background tasks, e.g. starting the web browser ({@link BrowserLauncher}). */
	public static final ReportSource DEFAULT = new ReportSource("Background");

	private ReportSources() {
	}
}
