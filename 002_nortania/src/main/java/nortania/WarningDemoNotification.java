/*
 * Demo warning notification posted under debug.dummyNotifications. Its text checks that long runs
 * of short words wrap and keep a limited height.
 */
package nortania;

import com.miratra.sync.gui.RichTextSink;
import org.jetbrains.annotations.NotNull;

class WarningDemoNotification extends Notification {
	final StartupSupport owner;

	WarningDemoNotification( final StartupSupport owner, final String id, final String details, final String description, final Severity2 severity, final NotificationAction subscription, final boolean interactive ) {
		super( id, details, description, severity, subscription, interactive );
		this.owner = owner;
	}

	@Override
	public void fillContent( final @NotNull RichTextSink richTextSink ) {
		if (richTextSink == null) {
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
		} else {
			// The same two sentences are repeated so the text is long enough to test wrapping and
			// rendered height.
			richTextSink.appendText( "This is a longer text with short words. It should be wrapped easily and must not be rendered too long (in the height). This is a longer text with short words. It should be wrapped easily and must not be rendered too long (in the height)." );
		}
	}
}
