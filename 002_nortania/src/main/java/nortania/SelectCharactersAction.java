/*
 * Editor action enabled only when the view's selection mode is CHARACTERS; running it calls undo
 * on that view.
 */
package nortania;

public final class SelectCharactersAction extends TextSelectionAction {
	public SelectCharactersAction(final EditorPane comparer) {
		super(comparer);
	}

	protected boolean accepts(final EditorView window) {
		return window.getSelectionMode() == SelectionGranularity.CHARACTERS;
	}

	protected void performAction(final EditorView window) {
		window.undo();
	}
}
