/*
 * Notified with the pane that changed; registered through EditorPane.setListener.
 */
package nortania;

public interface EditorPaneListener {
    void onPaneChanged(EditorPane pane);
}
