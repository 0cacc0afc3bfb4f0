/*
 * Tracks a snapshot of a TrackerSource's state and tells one listener when that state is captured
 * or when the source reports a change. The constructor registers a TrackerCallbackAdapter, so the
 * source's onCapture leads to captureState and its onChanged to notifyChanged. Both of those must
 * run on the SWT thread.
 */
package nortania;

import com.miratra.sync.gui.QSwt;
import org.jetbrains.annotations.NotNull;

public final class SyncStateTracker {
    private final TrackerSource source;
    private ChangeListener2 listener;
    private Object savedState;

    public SyncStateTracker(@NotNull TrackerSource source) {
        if (source == null) {
            throw new IllegalArgumentException(
                    "Argument " + "0" + " for @NotNull parameter must not be null");
        }
        this.source = source;
        source.addCallback(new TrackerCallbackAdapter(this));
    }

    public void setListener(@NotNull ChangeListener2 listener) {
        if (listener == null) {
            throw new IllegalArgumentException(
                    "Argument " + "0" + " for @NotNull parameter must not be null");
        }
        // Only one listener can be set; a second call fails this check.
        Assertions.check(this.listener == null);
        this.listener = listener;
    }

    public synchronized boolean isChanged() {
        // False until a state has been captured; after that, the source compares its current state
        // with the saved one.
        return this.savedState != null && this.source.isSameState(this.savedState);
    }

    public void captureState() {
        QSwt.checkSwtThread();
        this.savedState = this.source.captureState();
        notifyChanged();
    }

    final void notifyChanged() {
        QSwt.checkSwtThread();
        if (this.listener != null) {
            this.listener.run();
        }
    }
}
