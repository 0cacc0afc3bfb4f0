/*
 * A license-updater notice whose body is the fixed text given at construction, tied to the updater
 * that owns the given sink.
 */
package nortania;

import com.miratra.sync.gui.RichTextSink;

class LicenseMessageNotice extends LicenseNotice {
	final String text;
	final LicenseMessageSink messageSink;

	LicenseMessageNotice(LicenseMessageSink sink, String title, Severity2 severity, String text) {
		super(sink.owner, title, severity);
		this.messageSink = sink;
		this.text = text;
	}

	@Override
	public void fillContent(RichTextSink sink) {
		if (sink == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			sink.appendText(this.text);
		}
	}
}
