/*
 * Demo detail notification that InfoDemoNotification posts each time any link other than "remove"
 * is handled. Its text tests line breaking around non-breaking spaces.
 */
package nortania;

import com.miratra.sync.gui.RichTextSink;
import org.jetbrains.annotations.NotNull;

class InfoDemoDetailNotification extends Notification {
	final InfoDemoNotification owner;

	InfoDemoDetailNotification( final InfoDemoNotification owner, final String id, final String details, final String description, final Severity2 severity, final NotificationAction subscription, final boolean interactive ) {
		super( id, details, description, severity, subscription, interactive );
		this.owner = owner;
	}

	@Override
	public void fillContent( final @NotNull RichTextSink richTextSink ) {
		if (richTextSink == null) {
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
		} else {
			richTextSink.appendText( " dfk fk sfjsd fd fs lf dfj ksdjf sdk fksdkf dskf s non-breakable-spaces\u00a0should\u00a0not\u00a0be\u00a0wrapped fdsfj dksfj sdkfj sdfj sdkf ksdjfksdj fkd sfksd f" );
		}
	}
}
