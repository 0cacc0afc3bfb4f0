/*
 * Callback with a single method, onUpdate, which takes no arguments.
 */
package nortania;

public interface UpdateCallback {

    void onUpdate();
}
