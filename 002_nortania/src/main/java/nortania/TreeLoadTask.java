package nortania;

import com.miratra.sync.gui.QSwt;

class TreeLoadTask implements Runnable {
	final String folder;
	final String name;
	final BugReportHandler settings;

	TreeLoadTask(BugReportHandler settings, String folder, String name) {
		this.settings = settings;
		this.folder = folder;
		this.name = name;
	}

	@Override
	public void run() {
		if (folder != null) {
			BugReportDialog.access$700(settings.dialog, folder);
		}
		try {
			final String label = BugReportDialog.access$900(settings.dialog, folder, name, settings.dialog.reportDetails);
			QSwt.runLater(new BugReportSendTask(this, label));
		} finally {
			QSwt.runLater(new RefreshTask(this));
		}
	}
}
