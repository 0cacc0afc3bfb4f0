/*
 * Runs an EditorAction on a given editor, leaving how and when to the implementation.
 */
package nortania;

public interface EditorActionRunner {
	void runAction(EditorBase editor, EditorAction action);
}
