/*
 * In-memory notification center guarded by its own monitor. onNotificationShown replaces any
 * listed notification with the same command name and keeps the new one only if the
 * NotificationSettings store allows it. onNotificationDone removes a notification and can tell the
 * store not to publish it again. Each change is followed, outside the lock, by a listener call to
 * the affected subscription, or to all subscriptions when the notification has none. isDismissed
 * and markRead use the store, while markDismissed and isRead use an in-memory key set.
 */
package nortania;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class NotificationCenterImpl implements NotificationTracker, NotificationCenter {
    public static final LeveledLog LOG = Logging.getLogger("sc.notification");
    /**
     * Every handle returned by subscribe that has not been disposed.
     */
    private final List subscriptions = new ArrayList();
    /**
     * Currently published notifications. At most one per command name exists, because each add
     * first removes matching names.
     */
    private final List notifications = new ArrayList();
    /**
     * Keys recorded by markDismissed. They live in memory only and are never removed.
     */
    private final Set publishedKeys = new HashSet();
    private final NotificationSettings store;

    /**
     * Returns the instance typed as the interface; the constructor is private.
     */
    public static NotificationCenter create(@NotNull NotificationSettings store) {
        if (store == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", 0));
        } else {
            return new NotificationCenterImpl(store);
        }
    }

    private NotificationCenterImpl(@NotNull NotificationSettings store) {
        if (store == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", 0));
        } else {
            this.store = store;
        }
    }

    @Override
    public void onNotificationShown(@NotNull Notification notification) {
        if (notification == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", 0));
        } else {
            synchronized (this) {
                NotificationAction subscription = notification.getSubscription();
                // A notification whose subscription is already disposed is dropped, and the return
                // also skips the listener call below.
                if (subscription != null && subscription.isDisposed()) {
                    return;
                }

                // A newer notification replaces older ones with the same command name
                Iterator it = this.notifications.iterator();

                while (it.hasNext()) {
                    Notification oldNotification = (Notification) it.next();

                    // The assertion expects an instance never to be posted again while it is still
                    // listed.
                    Assertions.check(oldNotification != notification);
                    // The old entry is removed even when the store then rejects the new one, so a
                    // rejected notification still clears its predecessor.
                    if (notification.getCommandName().equals(oldNotification.getCommandName())) {
                        it.remove();
                    }
                }

                // When the store refuses, nothing is listed, but listeners are still called below.
                if (this.store.shouldPublish(notification)) {
                    LOG.info("Published: " + notification);
                    this.notifications.add(notification);
                }
            }

            // Runs outside the monitor so listeners that query the center do not run under its
            // lock.
            this.notifySubscription(notification.getSubscription());
        }
    }

    @Override
    public void onNotificationDone(@NotNull Notification notification, boolean addToKnown) {
        if (notification == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", 0));
        } else {
            synchronized (this) {
                // An unknown or already removed notification returns here without touching the
                // store or calling any listener.
                if (!this.notifications.remove(notification)) {
                    return;
                }

                // Asks the store to stop publishing this notification from now on.
                if (addToKnown) {
                    this.store.dontPublish(notification);
                }
            }

            this.notifySubscription(notification.getSubscription());
        }
    }

    @Override
    @NotNull
    public NotificationTracker asView() {
        // The view is this same object, not a wrapper.
        NotificationTracker tracker = this;
        if (this == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        } else {
            return tracker;
        }
    }

    @Override
    public void markRead(@NotNull Notification notification) {
        if (notification == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", 0));
        } else {
            synchronized (this) {
                // The store update is done under the lock, and the owning subscription, or every
                // subscription, is notified afterwards.
                this.store.markRead(notification);
            }

            this.notifySubscription(notification.getSubscription());
        }
    }

    @Override
    public boolean isDismissed(@NotNull Notification notification) {
        if (notification == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", 0));
        } else {
            boolean dismissed;
            synchronized (this) {
                // Answered from the store's read state.
                dismissed = this.store.isRead(notification);
            }

            return dismissed;
        }
    }

    @Override
    public void markDismissed(@NotNull Notification notification) {
        if (notification == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", 0));
        } else {
            synchronized (this) {
                // Only the key is recorded; unlike markRead, no listener is called.
                this.publishedKeys.add(notification.getKey());
            }
        }
    }

    @Override
    public boolean isRead(@NotNull Notification notification) {
        if (notification == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", 0));
        } else {
            boolean read;
            synchronized (this) {
                // The lookup is by key, so two instances with the same command name and argument
                // share one state.
                read = this.publishedKeys.contains(notification.getKey());
            }

            return read;
        }
    }

    @Override
    @NotNull
    public NotificationAction subscribe(@NotNull String ownerTag) {
        if (ownerTag == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", 0));
        } else {
            // Every call creates a new handle, even for a tag already in use.
            NotificationAction subscription = new NotificationAction(ownerTag, this);
            this.subscriptions.add(subscription);
            if (subscription == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            } else {
                return subscription;
            }
        }
    }

    @NotNull
    List getNotificationsFor(@NotNull NotificationAction subscription) {
        if (subscription == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", 0));
        } else {
            List result;
            synchronized (this) {
                result = new ArrayList();
                Iterator iterator = this.notifications.iterator();

                // Notifications without a subscription belong to every subscriber
                while (true) {
                    Notification item;
                    NotificationAction sub;
                    do {
                        if (!iterator.hasNext()) {
                            if (result == null) {
                                throw new IllegalStateException(String.format("@NotNull method must not return null"));
                            }

                            return result;
                        }

                        item = (Notification) iterator.next();
                        sub = item.getSubscription();
                    } while (sub != subscription && sub != null);

                    result.add(item);
                }
            }
        }
    }

    /**
     * Called from NotificationAction.dispose. It drops the handle and every notification bound to
     * it, keeps unbound ones, and calls no listeners.
     */
    void removeFor(@NotNull NotificationAction subscription) {
        if (subscription == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", 0));
        } else {
            synchronized (this) {
                this.subscriptions.remove(subscription);
                Iterator it = this.notifications.iterator();

                while (it.hasNext()) {
                    Notification item = (Notification) it.next();

                    if (item.getSubscription() == subscription) {
                        it.remove();
                    }
                }

            }
        }
    }

    private void notifySubscription(NotificationAction subscription) {
        if (subscription != null) {
            subscription.notifyListener();
        } else {
            // Without a subscription every subscriber is told
            List toNotify;
            synchronized (this) {
                // The copy is made under the lock and walked outside it, so a listener may dispose
                // a handle, which edits subscriptions, without breaking this loop.
                toNotify = new ArrayList(this.subscriptions);
            }

            Iterator iterator = toNotify.iterator();

            while (iterator.hasNext()) {
                NotificationAction action = (NotificationAction) iterator.next();

                action.notifyListener();
            }
        }

    }

}
