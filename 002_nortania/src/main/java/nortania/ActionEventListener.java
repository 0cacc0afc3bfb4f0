/*
 * Declares one callback that receives the name of an action event.
 */
package nortania;

public interface ActionEventListener {
    void onAction(final String eventName);
}
