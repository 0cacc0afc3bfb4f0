/*
 * Find command for the editor pane, plus forward and backward repeat actions that share its
 * finder. Running it opens a SearchReplacePage on the current editor's text. When the page is
 * confirmed, SearchDoneCallback stores the page's finder here and searches once. After that, the
 * repeat actions call search directly with their own direction.
 */
package nortania;
import org.jetbrains.annotations.NotNull;

public final class SearchController extends TextSelectionAction {
	private final ActionBase forwardAction;
	private final ActionBase backwardAction;
	final ShellProvider shellProvider;
	final EditorPane pane;
	private final SearchSettingsProvider settingsProvider;
	TextFinder finder;
	private boolean searching;

	public SearchController(@NotNull EditorPane comparer, @NotNull SearchSettingsProvider provider, @NotNull ShellProvider shellProvider) {
		super(comparer);


		this.pane = comparer;
		this.settingsProvider = provider;
		this.shellProvider = shellProvider;

		forwardAction = createDirectionalAction(/*isForward:*/true);
		backwardAction = createDirectionalAction(/*isForward:*/false);

		comparer.setListener(this);
		// Sets the starting enabled state of this action and of both directional actions.
		updateEnabled();
	}

	protected boolean accepts(final EditorView window) {
		return true;
	}

	/**
	 * Reads the pane's editor again rather than using the argument; checkNotNull guards it.
	 */
	protected void performAction(final EditorView view) {
		final EditorView window = Assertions.checkNotNull(pane.getEditor());

		final SearchSettings settings = settingsProvider.getSettings();
		final int historyLimit = settingsProvider.getSearchHistoryLimit();
		SearchReplacePage pane = new SearchReplacePage(window.getText(), settings,
																									historyLimit, shellProvider);
		pane.show(new SearchDoneCallback(this, pane));
	}

	public void updateEnabled() {
		// The directional actions depend on the same editor, so their state is refreshed together
		// with this one.
		super.updateEnabled();
		forwardAction.updateEnabled();
		backwardAction.updateEnabled();
	}

	public ActionBase getForwardAction() {
		final ActionBase action = forwardAction;
		if (action == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}
		return action;
	}

	public ActionBase getBackwardAction() {
		final ActionBase action = backwardAction;
		if (action == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}
		return action;
	}

	private ActionBase createDirectionalAction(final boolean isForward) {
		return new DirectionalSearchAction(this, isForward);
	}

	final void search(boolean direction) {
		// A call made while a search is running returns at once. The finally block resets the flag
		// even if find throws. finder must already be set; both callers make sure of this.
		if (searching) {
			return;
		}

		searching = true;
		try {
			final EditorView view = Assertions.checkNotNull(pane.getEditor());
			finder.find(view, direction, new OperationController(this));
		} finally {
			searching = false;
		}
	}
}
