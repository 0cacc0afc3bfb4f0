/*
 * Cancel token whose setCancelled only records a request; the flag that isCancelled reports is set
 * when the task runs and calls cancel, which turns a pending request into cancellation. Each
 * change to the request refreshes the task so its enabled state follows canTrigger. Instances must
 * be constructed on the SWT thread.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

public class SyncTrigger implements CancelToken {
    private final boolean enabled;
    private final ActionBase task;
    private boolean requested;
    private boolean cancelled;

    public SyncTrigger() {
        this(true);
    }

    public SyncTrigger(boolean enabled) {
        QSwt.checkSwtThread();
        this.enabled = enabled;
        task = new SyncTriggerTask(this);
        task.updateEnabled();
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        // With enabled false, requests are ignored and canTrigger stays false.
        if (!enabled) {
            return;
        }
        synchronized (this) {
            if (requested == cancelled) {
                return;
            }
            requested = cancelled;
        }
        task.refreshLater();
    }

    public ActionBase getTask() {
        return task;
    }

    public synchronized void cancel() {
        if (!requested) {
            return;
        }
        cancelled = true;
        requested = false;
    }

    public void reset() {
        synchronized (this) {
            requested = false;
            cancelled = false;
        }
        task.refreshLater();
    }

    final synchronized boolean canTrigger() {
        return enabled && requested && !cancelled;
    }
}
