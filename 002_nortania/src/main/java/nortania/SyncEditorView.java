/*
 * Action set for a file compare window. It builds FileActions, binds a handler to each of its
 * identifiers, and links the menus and a toolbar to a shell. The session's action context is
 * shared by every file handler and serves as the view's active flag, and that flag also decides
 * whether the document model is exposed.
 */
package nortania;

import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.Nullable;

public final class SyncEditorView extends ActionSet implements ModeContext
{
	/**
	 * Static, so every view shares one registry, and it is also handed to the accelerator
	 * customization group.
	 */
	private static final ActionRegistry3 menuFactory=new ActionRegistry3();

	private final ActionContext state;
	private final FileCompareView settings;
	private final FileActions actions2;

	/**
	 * Creates the view and registers its actions.
	 * @param settings The document model shown by the view
	 * @param session The compare session to operate on
	 * @param context The application context
	 * @param cloner The clone strategy
	 * @param searchSettings The search settings provider
	 * @param refreshListener The refresh listener
	 */
	public SyncEditorView(final FileCompareView settings,final CompareSession session,final AppContainer context,final ObjectCloner cloner,final SearchSettingsProvider searchSettings,final ViewRefreshListener refreshListener)
	{
		// The public constructor pulls the key stroke mapping and a FileActions from the context,
		// which lets the private constructor pass the menu model to super before any field is set.
		this(settings,session,context,cloner,searchSettings,context.getSessionContext().getSettings().getFileCompare(),context.getSelectionModel().getAccelerators(),refreshListener);
	}

	private SyncEditorView(final FileCompareView settings,final CompareSession session,final AppContainer context,final ObjectCloner cloner,final SearchSettingsProvider searchSettings,final KeyStrokeMapping keyStrokes,final FileActions actions2,final ViewRefreshListener refreshListener)
	{
		super(actions2.getMenuModel(),menuFactory,keyStrokes);

		this.settings=settings;
		this.actions2=actions2;

		// The same context object is given to every file handler below and is toggled by
		// setActive.
		state=session.getActionContext();

		final ShellProvider shellProvider=session.getOwner();
		addAction(AcceleratorsCustomizeGroup.CUSTOMIZE_ID,AcceleratorsCustomizeGroup.create(getRunner(),actions2.getToolbarModel(),actions2.getMenuModel(),menuFactory,context.getSessionContext().getFilterSettings().getBounds(),shellProvider));
		SyncActionRegistry.bindActions(session.getPanel(),cloner,searchSettings,shellProvider,this);
		ActionRegistrar.registerMainActions(this,this,settings,context,shellProvider);

		addAction(FileActions.OPEN,new OpenAction(this,state,session));
		addAction(FileActions.SAVE,new SaveAction2(this,state,session));
		addAction(FileActions.SAVE_ALL,new SaveAllAction(state,session,refreshListener));
		addAction(FileActions.SAVE_AS,new SaveAsAction(this,state,session));
		addAction(FileActions.RELOAD,new ActionCommandHandler(state,session));
		addAction(FileActions.EXPORT_HTML,new DiffFilter(state,session,shellProvider));
		// Preferences are bound only when not on macOS.
		if (!Platform.isMac())
			addAction(MenuBuilder2.EDIT_PREFERENCES,new PreferencesAction(context,shellProvider));

		ActionRegistrar.registerHelpActions(this,context,shellProvider);
	}

	@Override @Nullable public FileCompareView getDocumentModel()
	{
		// The model is returned only while the shared context is disabled. An active view returns
		// null, which ViewUpdateTask then treats as having no file pair.
		return state.isEnabled()?null:settings;
	}

	/**
	 * Both accessors always return null, so callers get no session state or merge editor from this
	 * view.
	 */
	@Override @Nullable public SessionState getSessionState()
	{
		return null;
	}

	@Override @Nullable public FileMergeEditor getPreferences()
	{
		return null;
	}

	public void setActive(final boolean active)
	{
		state.setEnabled(active);
	}

	public void attachTo(final Shell shell)
	{
		actions2.openWindow(getActions(),settings,shell);
	}

	public Control createToolBar(final Shell shell)
	{
		// The toolbar order is Save All and Reload, then previous and next difference, then take
		// left and take right, with a separator between each pair.
		final Toolbar toolbar=new Toolbar();

		toolbar.addAction(FileActions.SAVE_ALL);
		toolbar.addAction(FileActions.RELOAD);
		toolbar.addSeparatorFlag(false);
		toolbar.addAction(SyncActionRegistry.previousDiffAction);
		toolbar.addAction(SyncActionRegistry.nextDiffAction);
		toolbar.addSeparatorFlag(false);
		toolbar.addAction(SyncActionRegistry.takeLeftAction);
		toolbar.addAction(SyncActionRegistry.takeRightAction);

		final ToolBar bar=WidgetFactory.getOrCreateToolBar(shell);

		// Items are linked to this view's action map, so each button runs the handler registered
		// under the same identifier.
		toolbar.addActionFor(new ToolBarTarget(bar,true),getActions());

		return bar;
	}
}
