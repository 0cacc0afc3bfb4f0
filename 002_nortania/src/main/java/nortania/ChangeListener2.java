/*
 * Callback with no arguments; SyncStateTracker invokes it from notifyChanged.
 */
package nortania;

public interface ChangeListener2 {
    void run();
}
