/*
 * Context action that casts each event to an ActionContext and tells the merge session to sync
 * all. The toolbar reference is kept but not read here.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class SyncAllHandler extends ContextHandler {

	final MergeSession model;
	final SyncToolBarModel view;

	SyncAllHandler(
		final SyncToolBarModel toolbar,
		final ActionContext state,
		final MergeSession mergeModel
	) {
		super(state);
		view = toolbar;
		model = mergeModel;
	}

	protected void handle(@NotNull final ActionContext state) {
		model.syncAll();
	}

	@Override
	protected void onEvent(final Object event) {
		handle((ActionContext) event);
	}
}
