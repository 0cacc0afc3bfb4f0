/*
 * Callbacks reporting when a notification is shown, when it finishes and whether the user saw it.
 */
package nortania;

import org.jetbrains.annotations.Nullable;

public interface LicenseListener
{
	void onNotificationShown( @Nullable Notification notification );

	void onNotificationDone( @Nullable Notification notification,  boolean wasUserVisible );
}
