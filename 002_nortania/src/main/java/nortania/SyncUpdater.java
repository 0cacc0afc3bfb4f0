/*
 * Action bound to Save All that synchronizes the merge session. It is enabled only when the shared
 * action context is not busy and the session is ready.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class SyncUpdater extends ObjectAction {
	private final MergeSession model;

	public SyncUpdater(
		@NotNull final ActionContext state,
		@NotNull final MergeSession mergeModel,
		@NotNull final Refreshable2 runnable,
		@NotNull final ShellProvider application
	) {
		super(state);
		model = mergeModel;
		// Registers a ChangeListener so each session change recomputes enablement and then fires
		// the runnable. The updateEnabled call below sets the starting state.
		model.addListener(new ChangeListener(this, runnable));
		state.run(this);
		updateEnabled();
	}

	protected boolean canApply(@NotNull final ActionContext context) {
		return !context.isEnabled() && model.isReady();
	}

	protected void handle(@NotNull final ActionContext context) {
		model.synchronize();
	}

	@Override
	protected void executeOn(final Object object) {
		handle((ActionContext) object);
	}

	@Override
	protected boolean accepts(final Object object) {
		return canApply((ActionContext) object);
	}
}
