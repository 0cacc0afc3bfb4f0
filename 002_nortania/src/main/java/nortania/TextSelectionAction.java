/*
 * Base for editor actions that follow an EditorPane. It registers as the pane's listener and
 * re-evaluates its enabled state on each pane change. It is enabled only when the pane has an
 * editor and accepts approves that editor.
 */
package nortania;
import org.jetbrains.annotations.NotNull;

public abstract class TextSelectionAction extends ActionBase implements EditorPaneListener {
	private final EditorPane pane;

	protected TextSelectionAction(@NotNull final EditorPane comparer) {
		super();
		this.pane = comparer;
		comparer.setListener(this);
	}

	public final void onPaneChanged(final EditorPane comparer) {
		updateEnabled();
	}

	protected final boolean isEnabledAllowed() {
		if (!super.isEnabledAllowed()) {
			return false;
		}
		final EditorView window = this.pane.getEditor();
		if (window == null) {
			return false;
		}
		return accepts(window);
	}

	protected abstract boolean accepts(@NotNull EditorView window);

	public final void run() {
		final EditorView window = pane.getEditor();
		// The editor may be gone by the time the action runs; in that case nothing happens.
		if (window == null) {
			return;
		}

		performAction(window);
	}

	protected abstract void performAction(@NotNull final EditorView window);
}
