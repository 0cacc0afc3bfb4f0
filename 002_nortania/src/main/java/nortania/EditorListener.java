/*
 * Callback told when an editor's value changes; it receives the editor that changed.
 */
package nortania;

public interface EditorListener {
	void onEditorChanged(EditorBase editor);
}
