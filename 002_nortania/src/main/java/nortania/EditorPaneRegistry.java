/*
 * Tracks editor panes that callers add and remove; getPane returns SmartEditSettings.
 */
package nortania;

public interface EditorPaneRegistry {
    SmartEditSettings getPane();

    void addPane(EditorPane pane);

    void removePane(EditorPane pane);
}
