/*
 * Background task that saves comments when a folder is given, sends the report, and then schedules
 * UI tasks through QSwt.runLater.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

class TreeLoadTask implements Runnable {
	final String folder;
	final String name;
	final ReportBugAction settings;

	TreeLoadTask(ReportBugAction settings, String folder, String name) {
		this.settings = settings;
		this.folder = folder;
		this.name = name;
	}

	@Override
	public void run() {
		// With a null folder no comments are saved, but the report is still sent.
		if (folder != null) {
			settings.owner.saveComments(folder);
		}
		try {
			final String label = settings.owner.sendReport(folder, name, settings.owner.reportFile);
			QSwt.runLater(new BugReportSendTask(this, label));
		} finally {
			// The refresh task is scheduled even when sending throws, while the result task is
			// scheduled only on success.
			QSwt.runLater(new RefreshTask(this));
		}
	}
}
