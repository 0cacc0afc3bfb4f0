/*
 * Wires up the merge window's commands. It registers a handler for each identifier in
 * FileActionSet and for the shared edit bindings, builds the toolbar from a subset of them, and
 * exposes the current editor as a ModeContext. Most handlers act on the session's layout model,
 * while the file commands act on the session itself and share its action context. That context
 * also serves as the window's busy flag through setBusy and getPreferences.
 */
package nortania;

import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

public final class SyncToolBarModel extends ActionSet implements ModeContext {
	private final FileMergeEditor controller;
	/**
	 * Static, so every instance registers into one registry, which is also handed to the
	 * accelerator customizer.
	 */
	private static final ActionRegistry3 sharedGroup = new ActionRegistry3();
	private final FileActionSet actions3;
	private final ActionContext state;

	public SyncToolBarModel(
		@NotNull final FileMergeEditor mergeEditor,
		@NotNull final MergeSession factory3,
		@NotNull final AppContainer main,
		@NotNull final ObjectCloner assignable,
		@NotNull final SearchSettingsProvider settings,
		@NotNull final Refreshable2 runnable
	) {
		// Takes the file-merge key mapping from the session settings and the menu definition from
		// the selection model's notifications.
		this(mergeEditor,
			factory3,
			main,
			assignable,
			settings,
			main.getSessionContext().getSettings().getFileMerge(),
			main.getSelectionModel().getNotifications(),
			runnable);
	}

	private SyncToolBarModel(
		@NotNull final FileMergeEditor mergeEditor,
		@NotNull final MergeSession factory3,
		@NotNull final AppContainer main,
		@NotNull final ObjectCloner assignable,
		@NotNull final SearchSettingsProvider settings,
		@NotNull final KeyStrokeMapping sessionContext,
		@NotNull final FileActionSet fileCommandMap,
		@NotNull final Refreshable2 runnable
	) {
		super(fileCommandMap.getMenuModel(), sharedGroup, sessionContext);
		controller = mergeEditor;
		actions3 = fileCommandMap;
		state = factory3.getActionContext();
		final ShellProvider appContext = factory3.getAppContext();
		final MergeLayoutModel actionLog = factory3.getActionLog();
		// Accelerator customization works on both the toolbar and the menu models, with window
		// bounds from the UI settings store.
		addAction(AcceleratorsCustomizeGroup.CUSTOMIZE_ID,
			AcceleratorsCustomizeGroup.create(getRunner(),
				fileCommandMap.getToolbarModel(),
				fileCommandMap.getMenuModel(),
				sharedGroup,
				main.getSessionContext().getUiSettingsStore().getBounds(),
				appContext));
		ActionRegistrar.registerMainActions(this, this, mergeEditor, main, appContext);
		// Handlers are bound by identifier, not by the labels in FileActionSet: Open runs
		// sync-all, Save refreshes the diff, Save All runs SyncUpdater, Save As resets the session
		// and Reload runs ActionCommandHandler.
		addAction(FileActionSet.FILE_OPEN, new SyncAllHandler(this, state, factory3));
		addAction(FileActionSet.FILE_SAVE, new DiffRefreshHandler(this, state, factory3));
		addAction(FileActionSet.FILE_SAVE_ALL, new SyncUpdater(state, factory3, runnable, appContext));
		addAction(FileActionSet.FILE_SAVE_AS, new ResetHandler(this, state, factory3));
		addAction(FileActionSet.FILE_RELOAD, new ActionCommandHandler(state, factory3));
		addAction(FileActionSet.FILE_AUTO_MERGE, new AutoMergeHandler(actionLog));
		addAction(EditorKeyBindings.undoAction, new CommentFilter(actionLog));
		addAction(EditorKeyBindings.redoAction, new NewlineFilter(actionLog));
		addAction(EditorKeyBindings.cutAction, new SelectCharactersAction(actionLog));
		addAction(EditorKeyBindings.copyAction, new SelectAllAction(actionLog));
		addAction(EditorKeyBindings.pasteAction, new CharactersFilter(actionLog));
		addAction(FileActionSet.EDIT_TAKE_LEFT, new OptionToggleAction(actionLog, true));
		addAction(FileActionSet.EDIT_TAKE_RIGHT, new OptionToggleAction(actionLog, false));
		// On Mac the preferences identifier gets no handler here.
		if (!Platform.isMac()) {
			addAction(MenuBuilder2.EDIT_PREFERENCES, new PreferencesAction(main, appContext));
		}
		addAction(FileActionSet.VIEW_LAYOUT_LEFT_MERGE_RIGHT, new LayoutSelectAction(MergeLayout.leftMergeRight, actionLog));
		addAction(FileActionSet.VIEW_LAYOUT_LEFT_MERGE, new LayoutSelectAction(MergeLayout.leftMerge, actionLog));
		addAction(FileActionSet.VIEW_LAYOUT_MERGE_RIGHT, new LayoutSelectAction(MergeLayout.mergeRight, actionLog));
		addAction(FileActionSet.VIEW_LAYOUT_LEFT_RIGHT_MERGE,
			new LayoutSelectAction(MergeLayout.leftRightMerge, actionLog));
		// Both toggles cast the cloner's result to MergeSettings, so it must be one or a
		// ClassCastException is thrown.
		addAction(FileActionSet.VIEW_IGNORE_WHITESPACES,
			new ToggleAction(actionLog, ((MergeSettings) assignable.getResult()).getSettings().getIgnoreWhitespacesFlag()));
		addAction(FileActionSet.VIEW_SYNCHRONIZE_SCROLLING,
			new ToggleAction2(actionLog, ((MergeSettings) assignable.getResult()).getSettings().getUnifiedScrollBarFlag()));
		addAction(EditorKeyBindings.settingsAction, PreferencesPageFactory.create2(actionLog, assignable, appContext));
		// A single search controller serves find, and its own forward and backward actions serve
		// find next and find previous.
		final SearchController dialog = new SearchController(actionLog, settings, appContext);
		addAction(EditorKeyBindings.findAction, dialog);
		addAction(EditorKeyBindings.findNextAction, dialog.getForwardAction());
		addAction(EditorKeyBindings.findPreviousAction, dialog.getBackwardAction());
		addAction(EditorKeyBindings.gotoLineAction, new FilteredBlockEditor(actionLog, appContext));
		// False is passed for the previous change and true for the next.
		addAction(FileActionSet.GOTO_PREVIOUS_DIFF, new ConditionalRowAction(actionLog, false));
		addAction(FileActionSet.GOTO_NEXT_DIFF, new ConditionalRowAction(actionLog, true));
		ActionRegistrar.registerHelpActions(this, main, appContext);
	}

	/**
	 * This context exposes no document model and no session state.
	 */
	@Override
	public FileCompareView getDocumentModel() {
		return null;
	}

	@Override
	public SessionState getSessionState() {
		return null;
	}

	@Override
	public FileMergeEditor getPreferences() {
		// While the action context is enabled, which setBusy uses as a busy flag, no editor is
		// returned. For example, after setBusy(true) this returns null, and after setBusy(false)
		// it returns the controller.
		return state.isEnabled()
			? null
			: controller;
	}

	public void setBusy(final boolean busy) {
		state.setEnabled(busy);
	}

	public Control createToolBar(final Shell shell) {
		// Toolbar order: save all and reload, then previous and next change with the whitespace
		// toggle, then the two take commands, then the four layouts, with addSeparatorFlag(false)
		// between the groups.
		final Toolbar commands = new Toolbar();
		commands.addAction(FileActionSet.FILE_SAVE_ALL);
		commands.addAction(FileActionSet.FILE_RELOAD);
		commands.addSeparatorFlag(false);
		commands.addAction(FileActionSet.GOTO_PREVIOUS_DIFF);
		commands.addAction(FileActionSet.GOTO_NEXT_DIFF);
		commands.addAction(FileActionSet.VIEW_IGNORE_WHITESPACES);
		commands.addSeparatorFlag(false);
		commands.addAction(FileActionSet.EDIT_TAKE_LEFT);
		commands.addAction(FileActionSet.EDIT_TAKE_RIGHT);
		commands.addSeparatorFlag(false);
		commands.addAction(FileActionSet.VIEW_LAYOUT_LEFT_MERGE);
		commands.addAction(FileActionSet.VIEW_LAYOUT_LEFT_MERGE_RIGHT);
		commands.addAction(FileActionSet.VIEW_LAYOUT_MERGE_RIGHT);
		commands.addAction(FileActionSet.VIEW_LAYOUT_LEFT_RIGHT_MERGE);
		// The shell's existing toolbar is reused if it has one, then filled with the handlers
		// registered for the listed identifiers.
		final ToolBar bar = WidgetFactory.getOrCreateToolBar(shell);
		commands.addActionFor(new ToolBarTarget(bar, true), getActions());
		return bar;
	}

	public void bindTo(final Shell shell) {
		actions3.openWindow(getActions(), controller, shell);
	}
}
