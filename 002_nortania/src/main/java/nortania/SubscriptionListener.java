/*
 * Callback that a NotificationAction calls with itself when its notifications may have changed.
 */
package nortania;

public interface SubscriptionListener {
    void onChanged(NotificationAction subscription);
}
