/*
 * Events a TrackerSource sends: a change, and a request to capture state.
 */
package nortania;

public interface TrackerCallback {
    void onChanged();

    void onCapture();
}
