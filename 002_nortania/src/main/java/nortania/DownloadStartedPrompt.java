/*
 * A notification shown when an update download begins. Its body is a fixed sentence saying that
 * the user will be told again once the download has finished.
 */
package nortania;

import com.miratra.sync.gui.RichTextSink;

class DownloadStartedPrompt extends Notification {
	final DownloadStartTask startTask;

	DownloadStartedPrompt(final DownloadStartTask startTask, final String id, final String title, final String content, final Severity2 level, final NotificationAction icon, final boolean useWrapping) {
		super(id, title, content, level, icon, useWrapping);
		this.startTask = startTask;
	}

	/**
	 * Appends only the follow-up sentence; the title and content given to the constructor are
	 * handled by the base Notification.
	 */
	@Override
	public void fillContent(final RichTextSink sink) {
		if (sink == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		sink.appendText("After the new version has been downloaded successfully, you will be notified again.");
	}
}
