/*
 * Notification hub contract. post, addNotification and remove are default shorthands for the
 * LicenseListener callbacks, and subscribe hands out handles that receive change calls.
 */
package nortania;

public interface NotificationCenter extends LicenseListener {
    NotificationTracker asView();

    NotificationAction subscribe(String topic);

    default void post(Notification notification) {
        onNotificationShown(notification);
    }

    default void addNotification(Notification notification) {
        onNotificationShown(notification);
    }

    default void remove(Notification notification, boolean addToKnown) {
        onNotificationDone(notification, addToKnown);
    }
}
