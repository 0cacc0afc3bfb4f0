package nortania;

import java.util.Date;

/**
 * Presents the outcome of an update check and of a download to the user (UpdateChecker2), and tells whether
 * the licence covers a version ({@link #isUpToDate}: the free-update period includes its date).
 */
public interface LicenseChecker extends UpdateReporter {
	void showUpdateAvailable(int build, String title, String message, String url, Runnable install, UpdateSettings settings);

	void showMessage(String id, String title, String content, String url, UpdateSettings settings);

	void showMajorUpdate(String version, String title, String content, String message, String url, UpdateSettings settings);

	void showResult(SyncSpec survey, UpdateSettings settings);
}
