/*
 * Navigation between change nodes: test whether a move is possible, then perform it.
 */
package nortania;

public interface NavigableView extends EditorView
{
	boolean canGoToPrevious();

	boolean canGoToNext();

	void goToCursorNode();

	void goToNextNode();
}
