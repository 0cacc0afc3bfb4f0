/*
 * A survey notification with three links: vote, remind later and skip. The link ids are built in
 * the constructor. validateName compares a clicked anchor with them, performs that choice and
 * removes the notice from the owner's queue. Only skip tells UpdateSettings to skip this survey,
 * and only skip removes with true.
 */
package nortania;

import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.RichTextSink;

class SurveyPrompt extends Notification {
	private final String voteId;
	private final String remindLaterId;
	private final String skipId;
	final SyncSpec survey;
	final UpdateSettings listener;
	final UpdateChecker2 owner;

	/**
	 * The command ids are built once with commandPrefix, so the links that fillContent writes and
	 * the checks in validateName use the same strings.
	 */
	SurveyPrompt(final UpdateChecker2 owner, final String id, final String title, final String content, final Severity2 level, final NotificationAction icon, final boolean closeable, final SyncSpec survey, final UpdateSettings listener) {
		super(id, title, content, level, icon, closeable);
		this.voteId = this.commandPrefix("vote");
		this.remindLaterId = this.commandPrefix("remind-later");
		this.skipId = this.commandPrefix("skip");
		this.owner = owner;
		this.survey = survey;
		this.listener = listener;
	}

	@Override
	public void fillContent(final RichTextSink sink) {
		if (sink == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		sink.appendText(this.survey.getLeftName());
		sink.appendLines(2);
		// Spaces become non-breaking spaces so that each link label stays on one line. The same is
		// done with the " | " separators.
		sink.appendLink(this.survey.getHelpText().replace(' ', '\u00a0'), this.voteId);
		sink.appendText("\u00a0|\u00a0");
		sink.appendLink("Remind\u00a0Later", this.remindLaterId);
		sink.appendText("\u00a0|\u00a0");
		sink.appendLink("Skip\u00a0Survey", this.skipId);
	}

	/**
	 * An anchor that matches none of the three ids is ignored, and the notice stays.
	 */
	@Override
	public void validateName(final String anchor) {
		if (anchor == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (anchor.equals(this.voteId)) {
			// Votes through the owner's UpdateController and the shared BrowserLauncher, then
			// removes the notice the same way remind-later does.
			SurveyVoter.vote(this.survey, this.owner.updater, BrowserLauncher.getInstance());
			this.owner.taskQueue.remove(this, false);
		} else if (anchor.equals(this.remindLaterId)) {
			this.owner.taskQueue.remove(this, false);
		} else if (anchor.equals(this.skipId)) {
			// The survey name is recorded as skipped before removal, and removal passes true only
			// on this path.
			this.listener.skip(this.survey.getName());
			this.owner.taskQueue.remove(this, true);
		}
	}
}
