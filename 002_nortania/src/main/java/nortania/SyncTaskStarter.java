/*
 * Action that opens a merge request, prefilled from the session history and, when present, from
 * the current editor's files, then applies the result through SyncCompletion.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class SyncTaskStarter extends ActionBase {
	final AppContainer context;
	private final ModeContext view;
	private final ShellProvider settings;

	public SyncTaskStarter(
		final ModeContext preferences,
		@NotNull final AppContainer presentationModel,
		@NotNull final ShellProvider appContext
	) {
		super();
		view = preferences;
		context = presentationModel;
		settings = appContext;
	}

	@Override
	protected void run() {
		final FileMergeEditor editor2;
		final MergeRequest factory3;
		// With no mode context there is no editor to reuse. Otherwise getPreferences may still
		// return null, as SyncToolBarModel does while busy; then the first flag is false and all
		// three files are null.
		if (view == null) {
			editor2 = null;
			factory3 = new MergeRequest(context.getSessionContext().getHistory(), settings);
		} else {
			editor2 = view.getPreferences();
			factory3 = new MergeRequest(
				editor2 != null && editor2.getStatus() == CommandStatus.OK,
				editor2 != null ? editor2.getLeftFile() : null,
				editor2 != null ? editor2.getRightFile() : null,
				editor2 != null ? editor2.getBaseFile() : null,
				context.getSessionContext().getHistory(),
				settings);
		}
		factory3.start(new SyncCompletion(this, factory3, editor2));
	}
}
