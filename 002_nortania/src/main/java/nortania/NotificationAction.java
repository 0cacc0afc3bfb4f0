/*
 * A named subscription handle made by NotificationCenterImpl.subscribe. It holds at most one
 * listener, which the center calls with this handle when notifications tied to it, or unbound
 * ones, change. setListener fires once right away. dispose may run once: it makes the center drop
 * the handle and its notifications, and afterwards notifyListener does nothing.
 */
package nortania;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class NotificationAction {
    private final String name;
    private final NotificationCenterImpl owner;
    private SubscriptionListener listener;
    private boolean disposed;

    NotificationAction(@NotNull String name, @NotNull NotificationCenterImpl owner) {
        if (name == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", 0));
        } else if (owner == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", 1));
        } else {
            this.name = name;
            this.owner = owner;
        }
    }

    @Override
    public String toString() {
        return this.name;
    }

    /**
     * A new callback replaces any earlier one. It is then called at once, so it sees the current
     * state without waiting for a change.
     */
    public void setListener(@NotNull SubscriptionListener callback) {
        if (callback == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", 0));
        } else {
            synchronized (this) {
                this.listener = callback;
            }

            this.notifyListener();
        }
    }

    /**
     * A second call throws BugException. The flag is set before the center removes the handle, so
     * notifyListener stops right away.
     */
    public synchronized void dispose() {
        if (this.disposed) {
            throw new BugException("Can't dispose multiple times");
        } else {
            this.disposed = true;
            this.owner.removeFor(this);
        }
    }

    synchronized boolean isDisposed() {
        return this.disposed;
    }

    /**
     * The listener and the disposed flag are read together under the lock, so a disposed handle
     * never calls out. The callback then runs without this monitor held and may call back into the
     * handle or the center.
     */
    void notifyListener() {
        SubscriptionListener currentListener;
        synchronized (this) {
            if (this.listener == null || this.isDisposed()) {
                return;
            }

            currentListener = this.listener;
        }

        // Called outside the lock
        currentListener.onChanged(this);
    }

    /**
     * Returns a new list built by the center: notifications bound to this handle plus those with
     * no subscription.
     */
    public List getNotifications() {
        return this.owner.getNotificationsFor(this);
    }

}
