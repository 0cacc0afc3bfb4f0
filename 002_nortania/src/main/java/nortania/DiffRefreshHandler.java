/*
 * Context action that casts each incoming event to an ActionContext and asks the merge session to
 * refresh its diff. The toolbar model it keeps is not read here.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class DiffRefreshHandler extends ContextHandler {

	final MergeSession model;

	final SyncToolBarModel view;

	DiffRefreshHandler(
		final SyncToolBarModel view3,
		final ActionContext state,
		final MergeSession mergeModel
	) {
		super(state);
		view = view3;
		model = mergeModel;
	}

	protected void handle(@NotNull final ActionContext state) {
		model.refreshDiff();
	}

	@Override
	protected void onEvent(final Object event) {
		handle((ActionContext) event);
	}
}
