/*
 * Contract for an editor pane: model, scroll and caret position, read-only mode, refresh, its
 * EditorView, and one change listener.
 */
package nortania;

public interface EditorPane {
    void setModel(FontProvider model);

    void setScrollPosition(int position);

    void setCaretOffset(int caretOffset);

    void setReadOnly(boolean readOnly);

    void refreshPane();

    EditorView getEditor();

    void setListener(EditorPaneListener listener);
}
