/*
 * A single operation run against an editor, which may stop early by throwing AbortException.
 */
package nortania;

//CHECKSTYLE:OFF
@SuppressWarnings("all")
//CHECKSTYLE:ON
public interface EditorAction {
	void run(EditorBase editor) throws AbortException;
}
