/*
 * SyncSession.fireSessionChanged calls onChanged, on the UI thread, for each registered listener.
 */
package nortania;

public interface SessionListener {
    void onChanged();
}
