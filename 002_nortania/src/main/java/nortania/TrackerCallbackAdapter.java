/*
 * Forwards a TrackerSource's callbacks to its SyncStateTracker: onChanged to notifyChanged and
 * onCapture to captureState.
 */
package nortania;

class TrackerCallbackAdapter implements TrackerCallback {
    final SyncStateTracker tracker;

    TrackerCallbackAdapter(SyncStateTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onChanged() {
        this.tracker.notifyChanged();
    }

    @Override
    public void onCapture() {
        this.tracker.captureState();
    }
}
