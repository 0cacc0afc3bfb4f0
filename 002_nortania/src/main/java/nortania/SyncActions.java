/*
 * Binds a handler to each identifier from SyncActionIds and builds the sync window's toolbars and
 * context menus from them. The public constructor reads the key-stroke mapping and the
 * SyncActionIds from the app container and delegates to the private one. The private constructor
 * registers handlers roughly in menu order, and many of them receive the session's root
 * CompareNode. setBusy sets that node's enabled flag, which getSessionState and
 * FilePairOpener.accepts read. The toolbar and menu builders look actions up by identifier in the
 * registered set, so they only work after construction.
 */
package nortania;

import com.miratra.sync.gui.WindowStateSource;
import com.miratra.sync.gui.MenuBuilder;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;

public final class SyncActions extends ActionSet implements ModeContext {
    private final SyncActionIds actionIds;
    private final SessionState context3;
    private final CompareNode rootNode;
    private final ActionBase compareAction;

    public SyncActions(
            final SessionState context,
            final AppContainer appContainer,
            final SyncView prefs,
            final CompareTree compareTree,
            final ProgressReporter progressReporter,
            final FileLocks fileLocks,
            final ShellProvider shellProvider,
            final SyncSession syncSession) {
        this(
                context,
                appContainer,
                prefs,
                compareTree,
                progressReporter,
                fileLocks,
                shellProvider,
                syncSession,
                appContainer.getSessionContext().getSettingsHolder().getDirectoryCompare(),
                appContainer.getSelectionModel().getProjects()
        );
    }

    private SyncActions(
            final SessionState context3,
            final AppContainer appContainer,
            final SyncView prefs,
            final CompareTree compareTree,
            final ProgressReporter progressReporter,
            final FileLocks fileLocks,
            final ShellProvider shellProvider,
            final SyncSession model,
            final KeyStrokeMapping keyStrokeMapping,
            final SyncActionIds actionIds) {
        // actionRegistry is a static field, so it is set when the class initialises, before this
        // super call runs, even though it is declared at the end.
        super(actionIds.getMenuModel(), actionRegistry, keyStrokeMapping);

        this.context3 = context3;
        this.actionIds = actionIds;
        this.rootNode = model.getRootNode();

        // The display is passed to the copy actions, which the Edit menu describes as clipboard
        // copies.
        final Display display = context3.getShell().getDisplay();
        // imageCache holds the window context's bounds source; the customize group and
        // SynchronizeJob both receive it.
        final WindowStateSource imageCache = appContainer.getSessionContext().getWindowContext().getBounds();

        // The accelerator-customizing entry is registered first, with the runner, both models of
        // actionIds, the shared registry and the bounds source.
        addAction(
                AcceleratorsCustomizeGroup.CUSTOMIZE_ID,
                AcceleratorsCustomizeGroup.create(getRunner(), actionIds.getToolbarModel(), actionIds.getMenuModel(), actionRegistry, imageCache, shellProvider)
        );

        final DirectorySettings preferences = appContainer.getSessionContext().getPreferences().getDirectoryCompare();
        final Profiles profiles = appContainer.getSessionContext().getProfiles();
        final ValueFactory settingsFactory = context3.getSettingsFactory();

        // Common main-window actions are registered before the sync-specific ones; help actions
        // come last.
        ActionRegistrar.registerMainActions(this, this, context3, appContainer, shellProvider);
        addAction(
                SyncActionIds.synchronizeAction,
                new SynchronizeJob(
                        rootNode,
                        preferences,
                        model,
                        fileLocks,
                        imageCache,
                        shellProvider
                )
        );
        addAction(SyncActionIds.saveProfileAction, new NewProfileAction(rootNode, profiles, context3, model));
        addAction(SyncActionIds.profileManagerAction, new SyncDirectoryAction(profiles, appContainer.getMainFrame(), rootNode, shellProvider));
        addAction(SyncActionIds.profileSettingsAction, new EditFilterAction(settingsFactory, prefs, model, shellProvider));
        // Stop is bound to the progress reporter's own task, not to a new handler.
        addAction(SyncActionIds.stopAction, progressReporter.getTask());
        addAction(SyncActionIds.ignoreAction, new IgnoreListAction(rootNode, settingsFactory, model, shellProvider));
        addAction(SyncActionIds.takeLeftAction, CopyDeleteOperation.createLeftToRight(rootNode, model, preferences, fileLocks, shellProvider));
        addAction(SyncActionIds.takeRightAction, CopyDeleteOperation.createRightToLeft(rootNode, model, preferences, fileLocks, shellProvider));
        // Only the compare handler is kept in a field, because getCompareAction returns it.
        compareAction = addAction(
                SyncActionIds.compareAction,
                new FilePairOpener(rootNode, model.getListenerRegistry(), context3.getLeftSettings(), context3.getRightSettings(), appContainer, model, fileLocks, shellProvider)
        );

        addAction(SyncActionIds.selectAllAction, new RefreshFilterHandler(rootNode, model));
        addAction(SyncActionIds.selectNonEqualAction, new RemoveEqualItemsHandler(rootNode, model));
        addAction(SyncActionIds.copyContentAction, new CopyContentAction(rootNode, display));
        addAction(SyncActionIds.copyNameAction, FileOpenAction.createItemOpener(rootNode, display));
        addAction(SyncActionIds.copyLeftPathAction, FileOpenAction.createRightOpener(rootNode, display));
        addAction(SyncActionIds.copyRightPathAction, FileOpenAction.createLeftOpener(rootNode, display));

        // On macOS EDIT_PREFERENCES gets no handler here; on other platforms it gets a
        // PreferencesAction.
        if (!Platform.isMac()) {
            addAction(SyncActionIds.EDIT_PREFERENCES, new PreferencesAction(appContainer, shellProvider));
        }

        // Each view toggle comes from a different OptionToggle factory method, and each gets the
        // root node, the compare tree and the same comparison model.
        addAction(SyncActionIds.recursiveAction, OptionToggle.createPrimary(rootNode, compareTree, model.getComparisonModel()));
        addAction(SyncActionIds.unchangedAction, OptionToggle.createSecondary(rootNode, compareTree, model.getComparisonModel()));
        addAction(SyncActionIds.leftOnlyAction, OptionToggle.createTertiary(rootNode, compareTree, model.getComparisonModel()));
        addAction(SyncActionIds.rightOnlyAction, OptionToggle.createQuaternary(rootNode, compareTree, model.getComparisonModel()));
        addAction(SyncActionIds.eolChangedAction, OptionToggle.createQuinary(rootNode, compareTree, model.getComparisonModel()));
        addAction(SyncActionIds.refreshAction, new RefreshAction3(rootNode, settingsFactory, shellProvider, model));

        // Navigation, both ignore options and the settings panel are created by SyncView rather
        // than here.
        addAction(SyncActionIds.previousChangeAction, prefs.createPreviousAction());
        addAction(SyncActionIds.nextChangeAction, prefs.createNextAction());
        addAction(SyncActionIds.ignoreWhitespaceAction, prefs.createIgnoreWhitespacesAction());
        addAction(SyncActionIds.ignoreCaseAction, prefs.createIgnoreCaseAction());
        addAction(SyncActionIds.previewSettingsAction, prefs.createPanel(shellProvider));

        ActionRegistrar.registerHelpActions(this, appContainer, shellProvider);
    }

    /**
     * Returns null; no document model is supplied for this window, and getPreferences likewise
     * returns null.
     */
    @Override
    public FileCompareView getDocumentModel() {
        return null;
    }

    /**
     * Returns the session state only while the root node's enabled flag is clear; once
     * setBusy(true) sets it, this returns null.
     */
    @Override
    public SessionState getSessionState() {
        return rootNode.isEnabled() ? null : context3;
    }

    @Override
    public FileMergeEditor getPreferences() {
        return null;
    }

    /**
     * Passes the busy value straight to the root node's enabled flag.
     */
    public void setBusy(final boolean isBusy) {
        rootNode.setEnabled(isBusy);
    }

    public ActionBase getCompareAction() {
        return compareAction;
    }

    /**
     * Main toolbar order: stop, recompare, a separator, then compare, synchronize, takeRight and
     * takeLeft. The items are resolved against the registered actions.
     */
    public Control createToolBar(final Shell shell) {
        final Toolbar model = new Toolbar();
        model.addAction(SyncActionIds.stopAction);
        model.addAction(SyncActionIds.refreshAction);
        model.addSeparatorFlag(false);
        model.addAction(SyncActionIds.compareAction);
        model.addAction(SyncActionIds.synchronizeAction);
        model.addAction(SyncActionIds.takeRightAction);
        model.addAction(SyncActionIds.takeLeftAction);
        final ToolBar bar = WidgetFactory.getOrCreateToolBar(shell);
        // ToolBarTarget gets true only for this main bar; the view and preview bars pass false.
        model.addActionFor(new ToolBarTarget(bar, true), getActions());
        return bar;
    }

    public void populateViewToolBar(final ToolBar bar) {
        final Toolbar model = new Toolbar();
        model.addAction(SyncActionIds.recursiveAction);
        model.addAction(SyncActionIds.unchangedAction);
        model.addAction(SyncActionIds.leftOnlyAction);
        model.addAction(SyncActionIds.rightOnlyAction);
        model.addAction(SyncActionIds.eolChangedAction);
        model.addActionFor(new ToolBarTarget(bar, false), getActions());
    }

    public void populatePreviewToolBar(final ToolBar bar) {
        final Toolbar model = new Toolbar();
        model.addAction(SyncActionIds.previousChangeAction);
        model.addAction(SyncActionIds.nextChangeAction);
        model.addActionFor(new ToolBarTarget(bar, false), getActions());
    }

    public void showProfileDialog(final Shell shell) {
        actionIds.openWindow(getActions(), context3, shell);
    }

    /**
     * Selection context menu without compare; updateSeparator is called between the take, ignore
     * and copy groups.
     */
    public Menu createEditMenu(final Shell shell) {
        final ActionLookup actionLookup = getActions();
        final MenuBuilder menuBuilder = new MenuBuilder(false, shell);
        menuBuilder.addItem(actionLookup.get(SyncActionIds.takeLeftAction));
        menuBuilder.addItem(actionLookup.get(SyncActionIds.takeRightAction));
        menuBuilder.updateSeparator();
        menuBuilder.addItem(actionLookup.get(SyncActionIds.ignoreAction));
        menuBuilder.updateSeparator();
        menuBuilder.addItem(actionLookup.get(SyncActionIds.copyNameAction));
        menuBuilder.addItem(actionLookup.get(SyncActionIds.copyLeftPathAction));
        menuBuilder.addItem(actionLookup.get(SyncActionIds.copyRightPathAction));
        return menuBuilder.getMenu();
    }

    /**
     * Same items as createEditMenu with compare first, followed by its own separator.
     */
    public Menu createCompareMenu(final Shell shell) {
        final ActionLookup actionLookup = getActions();
        final MenuBuilder menuBuilder = new MenuBuilder(false, shell);
        menuBuilder.addItem(actionLookup.get(SyncActionIds.compareAction));
        menuBuilder.updateSeparator();
        menuBuilder.addItem(actionLookup.get(SyncActionIds.takeLeftAction));
        menuBuilder.addItem(actionLookup.get(SyncActionIds.takeRightAction));
        menuBuilder.updateSeparator();
        menuBuilder.addItem(actionLookup.get(SyncActionIds.ignoreAction));
        menuBuilder.updateSeparator();
        menuBuilder.addItem(actionLookup.get(SyncActionIds.copyNameAction));
        menuBuilder.addItem(actionLookup.get(SyncActionIds.copyLeftPathAction));
        menuBuilder.addItem(actionLookup.get(SyncActionIds.copyRightPathAction));
        return menuBuilder.getMenu();
    }

    /**
     * Shared by all instances; the private constructor passes it to ActionSet and to the customize
     * group.
     */
    private static final ActionRegistry3 actionRegistry = new ActionRegistry3();
}
