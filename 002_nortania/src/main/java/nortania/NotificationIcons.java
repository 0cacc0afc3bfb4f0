/*
 * Static holder for the notification icon set. init loads the image grid from
 * /images/application/notifications with arguments 1 and 4, and must run before
 * getNotificationIcons, which returns null until then.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

public class NotificationIcons {
	private static NotificationIcons2 notificationIcons;

	public static void init() {
		notificationIcons = new NotificationIcons2( QSwt.getResources().getImageGrid( "/images/application/notifications", 1, 4 ) );
	}

	public static NotificationIcons2 getNotificationIcons() {
		return notificationIcons;
	}
}
