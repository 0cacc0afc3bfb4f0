/*
 * Context action that casts each event to an ActionContext and resets the merge session. Its
 * toolbar model field is only stored.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class ResetHandler extends ContextHandler {

	final SyncToolBarModel view;
	final MergeSession model;

	ResetHandler(SyncToolBarModel view, ActionContext state, MergeSession mergeModel) {
		super(state);
		this.view = view;
		model = mergeModel;
	}

	protected void handle(@NotNull final ActionContext state) {
		model.reset();
	}

	@Override
	protected void onEvent(final Object o) {
		handle((ActionContext) o);
	}
}
