/*
 * Editor action that is enabled whenever the pane has an editor and, when run, calls redo on that
 * view.
 */
package nortania;

public final class SelectAllAction extends TextSelectionAction {
	public SelectAllAction(final EditorPane comparer) {
		super(comparer);
	}

	protected boolean accepts(final EditorView window) {
		return true;
	}

	protected void performAction(final EditorView window) {
		window.redo();
	}
}
