/*
 * Source of state snapshots: it captures one, compares one with the current state, and accepts
 * callbacks.
 */
package nortania;

public interface TrackerSource {
    void addCallback(TrackerCallback callback);

    boolean isSameState(Object obj);

    Object captureState();
}
