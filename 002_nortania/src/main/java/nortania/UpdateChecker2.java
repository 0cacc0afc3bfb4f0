/*
 * Receives update-check and download callbacks and turns them into notifications in a
 * NotificationCenter. Kinds of check results are posted through postUpdateCheck with fixed
 * per-kind ids, and surveys become SurveyPrompt entries. Download progress is handed to small
 * tasks that run on the UI thread through QSwt.runNowOrLater. The helper tasks read the package
 * fields directly: the task queue, the Restarter, the updater and pendingNotification.
 */
package nortania;

import com.miratra.sync.gui.QSwt;
import java.util.Date;

public final class UpdateChecker2 implements LicenseChecker {
	static final LeveledLog updateCheckKey = Logging.getLogger("sc.updateCheck");

	/**
	 * Shared with SurveyPrompt, DownloadStartTask and the other helper tasks, which add and remove
	 * notices through it.
	 */
	final NotificationCenter taskQueue;
	final Restarter notifier;
	/**
	 * versionId and channel are not checked and may be null. A null channel skips the DownloadTask
	 * in reportFile.
	 */
	final String versionId;
	final String channel;
	final UpdateController updater;
	private final UpdateState store;

	/**
	 * Set by DownloadStartTask to the most recent download-started notice.
	 */
	Notification pendingNotification;

	public UpdateChecker2(final NotificationCenter taskQueue, final Restarter notifier, final String versionId, final String channel, final UpdateController updater, final UpdateState store) {
		if (taskQueue == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (notifier == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		if (updater == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
		}
		if (store == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
		}
		this.taskQueue = taskQueue;
		this.notifier = notifier;
		this.versionId = versionId;
		this.channel = channel;
		this.updater = updater;
		this.store = store;
	}

	@Override
	public boolean isUpToDate(final String revision, final Date lastUsed) {
		if (revision == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (lastUsed == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		return UpdateSchedule.isWithinUpdates(this.store, lastUsed);
	}

	@Override
	public void showUpdateAvailable(final int versionNumber, final String version, final String releaseDate, final String url, final Runnable anchor, final UpdateSettings callback) {
		if (version == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		if (callback == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
		}
		// Posted under the id "update-check-version". The version number travels as text, for
		// example 512 as "512".
		this.postUpdateCheck("version", String.valueOf(versionNumber), version, releaseDate, null, url, anchor, null);
	}

	@Override
	public void showMajorUpdate(final String title, final String content, final String url, final String anchorText, final String action, final UpdateSettings callback) {
		if (title == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (content == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		if (url == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		}
		if (anchorText == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
		}
		if (callback == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
		}
		// Posted under the id "update-check-major"; title is checked for null but not passed on.
		this.postUpdateCheck("major", null, content, url, anchorText, action, null, null);
	}

	@Override
	public void showMessage(final String id, final String title, final String content, final String action, final UpdateSettings callback) {
		if (id == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (title == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		if (content == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		}
		if (callback == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
		}
		// The callback is wrapped in VersionCallbackTask with the message id. When the notice runs
		// that task, the callback receives this id.
		this.postUpdateCheck("info", id, title, content, null, action, null, new VersionCallbackTask(this, callback, id));
	}

	@Override
	public void showResult(final SyncSpec survey, final UpdateSettings callback) {
		if (survey == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (callback == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		// Each survey gets its own id, "survey-" plus its name, a null title and the survey
		// description as content.
		this.taskQueue.addNotification(new SurveyPrompt(this, "survey-" + survey.getName(), null, survey.getDescription(), Severity2.INFO, null, false, survey, callback));
	}

	@Override
	public void reportBuild(final String version, final int build) {
		if (version == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// Builds and queues the started notice through DownloadStartTask, either at once or later
		// on the UI thread.
		QSwt.runNowOrLater(new DownloadStartTask(this, version, build));
	}

	@Override
	public void reportProgress(final String version, final int current, final int total) {
		if (version == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// progress updates are ignored
	}

	@Override
	public void reportFile(final String version, final String path, final int build, final boolean cleanup) {
		if (version == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (path == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		// The DownloadTask is submitted to the updater's task runner only when a channel was
		// given.
		if (this.channel != null) {
			this.updater.getTaskRunner().submit(new DownloadTask(this, build));
		}
		UpdateException exception = null;
		// Only cleanup runs the writability check. An UpdateException is caught and passed to
		// FetchResultTask instead of being thrown, so the notice and the Restarter call below
		// still happen.
		if (cleanup) {
			try {
				InstallationUpdater.ensureWritable(AppPaths.getInstallRoot(), AppPaths.getProductName());
			} catch (UpdateException ex) {
				exception = ex;
			}
		}
		QSwt.runNowOrLater(new FetchResultTask(this, exception, version, build, cleanup, path));
		// Runs after the result task has been queued, on every call, whether or not the check
		// failed.
		this.notifier.start("The downloaded program update should be applied now.");
	}

	@Override
	public void reportNotice(final String version, final String path, final int build) {
		if (version == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (path == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		// The same path as reportFile, with cleanup always on.
		this.reportFile(version, path, build, true);
	}

	@Override
	public void reportResult(final UpdateResult info, final String id, final String action) {
		if (info == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (id == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		if (action == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		}
		// All three values are checked for null here, before the task is queued.
		QSwt.runNowOrLater(new FetchProblemTask(this, info, id, action));
	}

	/**
	 * The notice id is "update-check-" plus kind, so every post of one kind uses the same id, such
	 * as "update-check-info". The remaining arguments go to DownloadNotice in the same order.
	 */
	private void postUpdateCheck(final String kind, final String title, final String content, final String anchorText, final String url, final String description, final Runnable action, final Runnable anchor) {
		if (kind == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		this.taskQueue.addNotification(new DownloadNotice(this, "update-check-" + kind, title, content, Severity2.INFO, null, true, anchorText, url, description, action, anchor));
	}
}
