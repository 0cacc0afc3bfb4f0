/*
 * Cancel token with a two-step scheme: setCancelled only changes the pending request, and cancel
 * turns a pending request into the done state that isCancelled reports while clearing pending.
 */
package nortania;

public class ToggleFlag implements CancelToken {
    private final boolean mutable;
    private boolean pending;
    private boolean done;

    public static ToggleFlag create(boolean pending) {
        return new ToggleFlag(pending, true);
    }

    private ToggleFlag(boolean pending, boolean mutable) {
        this.pending = pending;
        this.mutable = mutable;
    }

    @Override
    public synchronized boolean isCancelled() {
        return done;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        // create always passes true, so this early return is never taken for instances it makes.
        if (!mutable) {
            return;
        }
        synchronized (this) {
            if (pending == cancelled) {
                return;
            }
            pending = cancelled;
        }
    }

    public synchronized void cancel() {
        if (!pending) {
            return;
        }
        done = true;
        pending = false;
    }
}
