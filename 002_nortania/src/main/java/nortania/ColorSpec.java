package nortania;

import java.io.File;

/**
 * The e-mail action of {@link BugReportDialog}: opens the mail client with a message to the support that carries
 * the comments and the bug report file.
 */
class ColorSpec extends MailAction {
	final BugReportDialog owner;

	ColorSpec(BugReportDialog owner, ReportSource reportSource) {
		super(reportSource);
		this.owner = owner;
	}

	@Override
	protected String getAddress() {
		return owner.supportEmail;
	}

	@Override
	protected String getSubject() {
		return "Bug report " + owner.version;
	}

	@Override
	protected String getBody() {
		return owner.commentArea.getValue();
	}

	@Override
	protected File getAttachment() {
		return owner.reportFile;
	}
}
