/*
 * Demo error notification posted by StartupSupport.showSettingsErrors, only when no settings files
 * failed and the debug.dummyNotifications property is set. Its content exercises mixed rich-text
 * output: plain text, a bold word, a line break and a long token.
 */
package nortania;

import com.miratra.sync.gui.RichTextSink;
import org.jetbrains.annotations.NotNull;

class ErrorDemoNotification extends Notification {
	final StartupSupport owner;

	ErrorDemoNotification( final StartupSupport owner, final String id, final String details, final String description, final Severity2 severity, final NotificationAction subscription, final boolean interactive ) {
		super( id, details, description, severity, subscription, interactive );
		this.owner = owner;
	}

	@Override
	public void fillContent( final @NotNull RichTextSink richTextSink ) {
		if (richTextSink == null) {
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
		} else {
			// The final token has no spaces, only slashes, so it shows how the sink lays out a
			// word that must not be wrapped.
			richTextSink.appendText( "This is a longer text with short words. The next line will contain a " );
			richTextSink.appendBold( "long" );
			richTextSink.appendText( " word which must not be wrapped." );
			richTextSink.appendLines( 1 );
			richTextSink.appendText( "dfksdjfkjsdkfjdsjfkdsjfjj/fsdjfksdkfjsdf7/fjdskfsdkfjfdsjfkdsfksdkjf/fdshfjdhsjfhsdfsdhflsfj" );
		}
	}
}
