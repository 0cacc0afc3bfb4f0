/*
 * Action that opens a ProfilesPanel over the profile store with no result callback. It registers
 * with the compare node and is always accepted, so it ignores the node's state.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class SyncDirectoryAction extends ObjectAction<CompareNode> {

	private final Profiles directory;
	private final DisplayContext context;

	private final ShellProvider settings;

	public SyncDirectoryAction(@NotNull final Profiles directory,
							   @NotNull final DisplayContext context,
							   @NotNull final CompareNode compareTree,
							   @NotNull final ShellProvider settings) {
		super(compareTree);

		this.directory = directory;
		this.context = context;
		this.settings = settings;

		compareTree.add(this);
	}

	@Override
	protected boolean accepts(@NotNull final CompareNode object) {
		return true;
	}

	@Override
	protected void executeOn(@NotNull final CompareNode model) {
		final ProfilesPanel panel = new ProfilesPanel(directory, context, settings);
		panel.show(ResultCallback.NO_CALLBACK);
	}
}
