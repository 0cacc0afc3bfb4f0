package nortania;

/**
 * The button of {@link EmailPage} that sends the bug report without an e-mail address.
 */
class SendWithoutEmailAction extends ActionBase {
	final EmailPage page;

	SendWithoutEmailAction(EmailPage page, String name) {
		super(name);
		this.page = page;
	}

	@Override
	protected void run() {
		page.sendWithoutEmail();
	}
}
