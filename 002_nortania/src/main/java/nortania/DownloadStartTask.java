/*
 * Runs on the UI side (queued by UpdateChecker2.reportBuild) to post a "download started" notice
 * for one version and build. It also keeps that notice in the owner's shared field.
 */
package nortania;

class DownloadStartTask implements Runnable {
	final String version;
	final int build;
	final UpdateChecker2 owner;

	DownloadStartTask(final UpdateChecker2 owner, final String version, final int build) {
		this.owner = owner;
		this.version = version;
		this.build = build;
	}

	@Override
	public void run() {
		// For version "5.1" and build 42 the id is "update-fetch-5.1" and the text is "Started
		// downloading version 5.1 (build 42).". The notice is kept in pendingNotification so other
		// owner code can reach it later.
		this.owner.pendingNotification = new DownloadStartedPrompt(this, "update-fetch-" + this.version, "start", "Started downloading version " + this.version + " (build " + this.build + ").", Severity2.INFO, null, true);
		this.owner.taskQueue.addNotification(this.owner.pendingNotification);
	}
}
