/*
 * Tracks read and dismissed flags for each notification. Every method is annotated to accept a
 * null notification.
 */
package nortania;

import org.jetbrains.annotations.Nullable;

public interface NotificationTracker
{
	void markRead( @Nullable Notification notification );

	boolean isDismissed( @Nullable Notification notification );

	void markDismissed( @Nullable Notification notification );

	boolean isRead( @Nullable Notification notification );
}
