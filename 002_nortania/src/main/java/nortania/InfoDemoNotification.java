/*
 * Demo info notification posted under debug.dummyNotifications. Its content ends with "Remove" and
 * "Add" links. validateName receives the link name, removes this notification for "remove" and
 * posts a new numbered InfoDemoDetailNotification for anything else.
 */
package nortania;

import com.miratra.sync.gui.RichTextSink;
import org.jetbrains.annotations.NotNull;

class InfoDemoNotification extends Notification {
	/**
	 * Post-incremented per posted detail, so the ids run "error0", "error1", and so on.
	 */
	private int count;
	final NotificationCenter notifications;
	final StartupSupport owner;

	InfoDemoNotification( final StartupSupport owner, final String id, final String details, final String description, final Severity2 severity, final NotificationAction subscription, final boolean interactive, final NotificationCenter notificationCenter ) {
		super( id, details, description, severity, subscription, interactive );
		this.owner = owner;
		this.notifications = notificationCenter;
	}

	@Override
	public void fillContent( final @NotNull RichTextSink richTextSink ) {
		if (richTextSink == null) {
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
		} else {
			richTextSink.appendText( " dfk fk sfjsd fd fs lf dfj ksdjf sdk fksdkf dskf s non-breakable-spaces\u00a0should\u00a0not\u00a0be\u00a0wrapped fdsfj dksfj sdkfj sdfj sdkf ksdjfksdj fkd sfksd f" );
			richTextSink.appendLines( 2 );
			richTextSink.appendLink( "Remove", "remove" );
			// A non-breaking space keeps the two links together on one line.
			richTextSink.appendText( "\u00a0" );
			richTextSink.appendLink( "Add", "add" );
		}
	}

	@Override
	public void validateName( final @NotNull String name ) {
		if (name == null) {
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
		} else if (name.equals( "remove" )) {
			this.notifications.remove( this, false );
		} else {
			this.notifications.post( new InfoDemoDetailNotification( this, "error" + this.count++, null, "Information fjksdf sdkj fksdj fkjdsj fkds jfkdf sdjf sdfj sdjf sdfj sdjfjsd fkdsjf sdj f jsdf jsd jfsjdf sdj fsj df sdjf sdjf sdf sdfjsd fsdj fl sdjlfjsdl", Severity2.ERROR, null, true ) );
		}
	}
}
