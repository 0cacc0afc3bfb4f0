/*
 * Declares the identifiers of the compare-view actions, adds them to menus with labels, shortcuts
 * and icons, and binds each identifier to a handler for one editor. The register methods and
 * createMenu build menu entries only, through EditorKeyBindings, while bindActions supplies the
 * handler objects for the same identifiers through an ActionSet.
 */
package nortania;

import org.eclipse.swt.SWT;

/**
 * Central registry of diff view actions, shortcuts, and menu bindings.
 */
public final class SyncActionRegistry {
    /**
     * These identifiers are shared between the menu-building methods and bindActions, so both
     * sides must use the same constants.
     */
    public static final IdentifierValue takeLeftAction = IdentifierValue.of("edit-take-left");
    public static final IdentifierValue takeRightAction = IdentifierValue.of("edit-take-right");
    public static final IdentifierValue ignoreWhitespaceAction = IdentifierValue.of("view-ignore-whitespaces");
    public static final IdentifierValue ignoreCaseAction = IdentifierValue.of("edit-ignore-case-changes");
    public static final IdentifierValue layoutLeftBesideAction = IdentifierValue.of("view-layout-left-beside-right");
    public static final IdentifierValue layoutLeftOverAction = IdentifierValue.of("view-layout-left-over-right");
    public static final IdentifierValue synchronizeScrollAction = IdentifierValue.of("view-synchronize-scrolling");
    public static final IdentifierValue previousDiffAction = IdentifierValue.of("goto-previous-diff");
    public static final IdentifierValue nextDiffAction = IdentifierValue.of("goto-next-diff");

    /**
     * Adds take-left and take-right entries; withKeys gets two keys, each followed by its modifier
     * mask, and each entry also gets an icon with a short label.
     */
    public static void registerEditorActions(MenuNode2 menu, ActionRegistry registry) {
        EditorKeyBindings.bindAction(menu, registry, takeLeftAction, UiMessages.takeLeftBlockLabel(), UiMessages.takeLeftTooltip())
                .withKeys(SWT.ARROW_RIGHT, SWT.COMMAND | SWT.CONTROL, SWT.ARROW_RIGHT, SWT.ALT)
                .withIcon(DiffImages.getTakeLeftImage(), UiMessages.takeLeftLabel());
        EditorKeyBindings.bindAction(menu, registry, takeRightAction, UiMessages.takeRightBlockLabel(), UiMessages.takeRightTooltip())
                .withKeys(SWT.ARROW_LEFT, SWT.COMMAND | SWT.CONTROL, SWT.ARROW_LEFT, SWT.ALT)
                .withIcon(DiffImages.getTakeRightImage(), UiMessages.takeRightLabel());
    }

    /**
     * Builds the view menu in a fixed order: two layout entries, a separator, the whitespace and
     * case entries, a separator, scroll sync, a separator, then settings.
     */
    public static void registerViewActions(MenuNode2 menu, ActionRegistry registry) {
        // The raw key values are passed as given; both layout entries combine CONTROL with the
        // platform modifier.
        EditorKeyBindings.bindAction(menu, registry, layoutLeftBesideAction, UiMessages.leftBesideRightLabel(), UiMessages.leftBesideRightTooltip())
                .withKeys(49, SWT.CONTROL | com.miratra.sync.gui.KeyModifiers.platformModifier());
        EditorKeyBindings.bindAction(menu, registry, layoutLeftOverAction, UiMessages.leftAboveRightLabel(), UiMessages.leftAboveRightTooltip())
                .withKeys(50, SWT.CONTROL | com.miratra.sync.gui.KeyModifiers.platformModifier());
        menu.addSeparator();
        registerWhitespaceActions(menu, registry);
        menu.addSeparator();
        EditorKeyBindings.bindAction(menu, registry, synchronizeScrollAction, UiMessages.synchronizeScrollingLabel(), UiMessages.synchronizeScrollingTooltip());
        menu.addSeparator();
        EditorKeyBindings.bindSettings(menu, registry);
    }

    public static void registerWhitespaceActions(MenuNode2 menu, ActionRegistry registry) {
        EditorKeyBindings.bindAction(menu, registry, ignoreWhitespaceAction, CompareLabels.ignoreWhitespaceTitle(), CompareLabels.ignoreWhitespaceDescription())
                .withKeys(73, com.miratra.sync.gui.KeyModifiers.primaryModifier)
                .withIcon(DiffImages2.getIgnoreWhitespaceImage(), CompareLabels.ignoreWhitespaceShortName());
        // The ignore-case entry gets no shortcut and no icon.
        EditorKeyBindings.bindAction(menu, registry, ignoreCaseAction, CompareLabels.ignoreCaseTitle(), CompareLabels.ignoreCaseDescription());
    }

    /**
     * Returns a fresh menu holding the previous and next diff entries, a separator and go-to-line.
     */
    public static MenuNode2 createMenu(String name, ActionRegistry registry) {
        MenuNode2 menu = new MenuNode2(name);
        EditorKeyBindings.bindAction(menu, registry, previousDiffAction, UiMessages.previousChangeLabel(), UiMessages.previousChangeTooltip())
                .withKeys(SWT.F6, SWT.SHIFT)
                .withIcon(DiffImages.getPreviousImage(), UiMessages.previousChangeShortLabel());
        // Next uses F6 with modifier 0, while previous uses SHIFT+F6.
        EditorKeyBindings.bindAction(menu, registry, nextDiffAction, UiMessages.nextChangeLabel(), UiMessages.nextChangeTooltip())
                .withKeys(SWT.F6, 0)
                .withIcon(DiffImages.getNextImage(), UiMessages.nextChangeName());
        menu.addSeparator();
        EditorKeyBindings.bindGotoLine(menu, registry);
        return menu;
    }

    /**
     * Registers diff view actions and binds them for the provided editor.
     */
    public static void bindActions(SyncContext editor, ObjectCloner appEnv,
                                   SearchSettingsProvider appContext, ShellProvider dialogContext,
                                   ActionSet actionEnv) {
        // All five arguments are required; the checks run before anything is registered, so a null
        // argument leaves actionEnv unchanged.
        if (editor == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        if (appEnv == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        if (appContext == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }

        if (dialogContext == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }

        if (actionEnv == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
        }
        // One SearchController serves find, find-next and find-previous, so the two directional
        // actions come from the same instance.
        SearchController searchController = new SearchController(editor, appContext, dialogContext);
        actionEnv.addAction(EditorKeyBindings.undoAction, new CommentFilter(editor));
        actionEnv.addAction(EditorKeyBindings.redoAction, new NewlineFilter(editor));
        actionEnv.addAction(EditorKeyBindings.cutAction, new SelectCharactersAction(editor));
        actionEnv.addAction(EditorKeyBindings.copyAction, new SelectAllAction(editor));
        actionEnv.addAction(EditorKeyBindings.pasteAction, new CharactersFilter(editor));
        // The boolean picks the direction: true for take-left and false for take-right;
        // ConditionalRowAction below uses false for previous and true for next.
        actionEnv.addAction(takeLeftAction, new ContainerFilterAction(editor, true));
        actionEnv.addAction(takeRightAction, new ContainerFilterAction(editor, false));
        // Each toggle is tied to a flag read from appEnv's result, which must be a
        // CompareEditorSettings or the cast throws ClassCastException.
        actionEnv.addAction(ignoreWhitespaceAction, new ToggleAction(editor, ((CompareEditorSettings) appEnv.getResult()).getIgnoreWhitespacesFlag()));
        actionEnv.addAction(ignoreCaseAction, new ToggleAction(editor, ((CompareEditorSettings) appEnv.getResult()).getIgnoreCaseFlag()));
        // Both layout actions come from the same factory, one created selected and the other
        // deselected.
        actionEnv.addAction(layoutLeftBesideAction, StateBoundAction.createSelected(editor));
        actionEnv.addAction(layoutLeftOverAction, StateBoundAction.createDeselected(editor));
        actionEnv.addAction(synchronizeScrollAction, new ToggleAction2(editor, ((CompareEditorSettings) appEnv.getResult()).getUnifiedScrollBarFlag()));
        actionEnv.addAction(EditorKeyBindings.settingsAction, ComparePanel.create(editor, appEnv, dialogContext));
        actionEnv.addAction(EditorKeyBindings.findAction, searchController);
        actionEnv.addAction(EditorKeyBindings.findNextAction, searchController.getForwardAction());
        actionEnv.addAction(EditorKeyBindings.findPreviousAction, searchController.getBackwardAction());
        // The replace and go-to-line handlers also receive the dialog context; replace
        // additionally gets the search settings provider.
        actionEnv.addAction(EditorKeyBindings.replaceAction, new ToolMoveFilter(editor, appContext, dialogContext));
        actionEnv.addAction(EditorKeyBindings.gotoLineAction, new FilteredBlockEditor(editor, dialogContext));
        actionEnv.addAction(previousDiffAction, new ConditionalRowAction(editor, false));
        actionEnv.addAction(nextDiffAction, new ConditionalRowAction(editor, true));
    }
}
