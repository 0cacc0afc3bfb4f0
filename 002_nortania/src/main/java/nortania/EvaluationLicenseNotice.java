/*
 * A notification whose body says the license does not cover this version and offers a purchase
 * link. The link target comes from the license texts under "free-updates-expired", with null as
 * the fallback. Following a link opens the given address in the browser.
 */
package nortania;

import com.miratra.sync.gui.RichTextSink;

class EvaluationLicenseNotice extends Notification {
	final LicenseTexts2 licenseService;
	final StartupSupport owner;

	EvaluationLicenseNotice(StartupSupport owner, String category, String title, String message, Severity2 severity, NotificationAction subscription, boolean persistent, LicenseTexts2 licenseService) {
		super(category, title, message, severity, subscription, persistent);
		this.owner = owner;
		this.licenseService = licenseService;
	}

	@Override
	public void fillContent(RichTextSink sink) {
		if (sink == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			sink.appendText("Your license does not cover this " + AppPaths.getProductName() + " version. You may evaluate it free of charge.");
			// Two line breaks separate the message from the link.
			sink.appendLines(2);
			sink.appendLink(RegisterTexts.getPurchaseLabel(true), this.licenseService.lookup("free-updates-expired", (String)null));
		}
	}

	@Override
	public void validateName(String notification) {
		if (notification == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			BrowserLauncher.browse(notification);
		}
	}
}
