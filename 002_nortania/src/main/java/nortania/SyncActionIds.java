/*
 * Declares the identifier of each directory-sync command and builds the menu tree that shows them.
 * Each identifier is a static constant and serves as a key in two places. Here, addAction places
 * it in a menu with its text, description, and optional accelerator and toolbar icon. In
 * SyncActions, a handler is bound to the same constant. The constructor adds the File, Edit, View,
 * Preview, Window and Help menus in that order, then calls removeEmpty on the model.
 */
package nortania;

import com.miratra.sync.gui.KeyModifiers;
import org.eclipse.swt.SWT;

public final class SyncActionIds extends MenuBuilder2 {
    /**
     * Each string is an action key prefixed with its menu's name. A menu item and its handler meet
     * only through the same constant, so a new command needs an entry here and a matching
     * addAction in SyncActions.
     */
    public static final IdentifierValue synchronizeAction = IdentifierValue.of("file-synchronize");
    public static final IdentifierValue saveProfileAction = IdentifierValue.of("file-save-profile");
    public static final IdentifierValue profileManagerAction = IdentifierValue.of("file-profile-manager");
    public static final IdentifierValue profileSettingsAction = IdentifierValue.of("file-profile-settings");
    /**
     * Edit-menu identifiers; SyncActions binds stop to the progress reporter's task.
     */
    public static final IdentifierValue stopAction = IdentifierValue.of("edit-stop");
    public static final IdentifierValue ignoreAction = IdentifierValue.of("edit-ignore");
    public static final IdentifierValue takeLeftAction = IdentifierValue.of("edit-take-left");
    public static final IdentifierValue takeRightAction = IdentifierValue.of("edit-take-right");
    public static final IdentifierValue compareAction = IdentifierValue.of("edit-compare");
    public static final IdentifierValue selectAllAction = IdentifierValue.of("edit-select-all");
    public static final IdentifierValue selectNonEqualAction = IdentifierValue.of("edit-select-non-equal");
    public static final IdentifierValue copyContentAction = IdentifierValue.of("edit-copy-content");
    public static final IdentifierValue copyNameAction = IdentifierValue.of("edit-copy-name");
    public static final IdentifierValue copyLeftPathAction = IdentifierValue.of("edit-copy-left-path");
    public static final IdentifierValue copyRightPathAction = IdentifierValue.of("edit-copy-right-path");
    /**
     * View identifiers; all but refresh are bound to OptionToggle instances over the comparison
     * model.
     */
    public static final IdentifierValue recursiveAction = IdentifierValue.of("view-recursive");
    public static final IdentifierValue unchangedAction = IdentifierValue.of("view-unchanged");
    public static final IdentifierValue leftOnlyAction = IdentifierValue.of("view-left-only");
    public static final IdentifierValue rightOnlyAction = IdentifierValue.of("view-right-only");
    public static final IdentifierValue eolChangedAction = IdentifierValue.of("view-eol-changed");
    public static final IdentifierValue refreshAction = IdentifierValue.of("view-refresh");
    /**
     * Preview identifiers; their handlers come from the SyncView passed to SyncActions.
     */
    public static final IdentifierValue previousChangeAction = IdentifierValue.of("preview-goto-previous-change");
    public static final IdentifierValue nextChangeAction = IdentifierValue.of("preview-goto-next-change");
    public static final IdentifierValue ignoreCaseAction = IdentifierValue.of("preview-ignore-case-changes");
    public static final IdentifierValue ignoreWhitespaceAction = IdentifierValue.of("preview-ignore-changes-in-whitespace");
    public static final IdentifierValue previewSettingsAction = IdentifierValue.of("preview-settings");

    public SyncActionIds(){
        toolbarModel.add(createFileMenuGroup());
        toolbarModel.add(createEditMenuGroup());
        toolbarModel.add(createViewMenuGroup());
        toolbarModel.add(createPreviewMenuGroup());
        toolbarModel.add(createWindowMenu());
        toolbarModel.add(createHelpMenu());
        toolbarModel.removeEmpty();
    }

    /**
     * File menu: the inherited new items, synchronize, then profile save and profile manager,
     * profile settings, and the inherited application items, with a separator between each group.
     */
    private MenuNode2 createFileMenuGroup() {
        final MenuNode2 menuNode = new MenuNode2(MenuStrings.fileMenuLabel());

        addNewItems(menuNode);
        menuNode.addSeparator();
        // addAction returns the created item, so the accelerator and the toolbar icon and text are
        // chained onto it. The toolbar text here is a separate label from the menu title.
        addAction(menuNode, synchronizeAction, SynchronizeStrings.getTitle(), SynchronizeStrings.getDescription())
                .setAccelerator('S', KeyModifiers.PRIMARY)
                .setIconAndText(Images.getSynchronize(), SynchronizeStrings.getLabel());
        menuNode.addSeparator();
        addAction(menuNode, saveProfileAction, ProfileManagerTexts.getSaveAsNewProfileLabel(), ProfileManagerTexts.getSaveAsNewProfileDescription());
        addAction(menuNode, profileManagerAction, ProfileManagerTexts.getProfileManagerTitle(), ProfileManagerTexts.getProfileManagerDescription());
        menuNode.addSeparator();
        // Only Settings and Ignore pass their text through appendEllipsis in these menus.
        addAction(menuNode, profileSettingsAction, Messages2.appendEllipsis("Settings"), "Configure profile settings.");
        menuNode.addSeparator();
        addApplicationItems(menuNode);

        return menuNode;
    }

    /**
     * Edit menu: stop, the two take actions, ignore, compare, the selection and copy items, and
     * last the inherited preferences items.
     */
    private MenuNode2 createEditMenuGroup() {
        final MenuNode2 menuNode = new MenuNode2(MenuStrings.editMenuLabel());

        // setAccelerator takes a key and a modifier mask; 0 means the key alone, as with ESC here
        // and F5 and F6 below.
        addAction(menuNode, stopAction, StopLabels.getLabel(), StopLabels.getDescription())
                .setAccelerator(SWT.ESC, 0)
                .setIconAndText(Images.getStop(), StopLabels.getTooltip());
        menuNode.addSeparator();
        // The labels describe applying left to right, matched by ALT+ARROW_RIGHT; takeRight
        // mirrors it with ALT+ARROW_LEFT.
        addAction(menuNode, takeLeftAction, ProfileStrings.applyLeftToRightLabel(), ProfileStrings.applyRightDescription())
                .setAccelerator(SWT.ARROW_RIGHT, SWT.ALT)
                .setIconAndText(DiffImages.getTakeLeftImage(), ProfileStrings.applyRightLabel());
        addAction(menuNode, takeRightAction, ProfileStrings.applyRightToLeftLabel(), ProfileStrings.applyLeftDescription())
                .setAccelerator(SWT.ARROW_LEFT, SWT.ALT)
                .setIconAndText(DiffImages.getTakeRightImage(), ProfileStrings.applyLeftLabel());
        addAction(menuNode, ignoreAction, Messages2.appendEllipsis("Ignore"), "Add the selected file or directory path to the ignore patterns.")
                .setAccelerator('I', KeyModifiers.PRIMARY);
        menuNode.addSeparator();
        addAction(menuNode, compareAction, "Compare File Pair", "Compare selected file pair.")
                .setIconAndText(Images.getCompare(), "Compare");
        menuNode.addSeparator();
        addAction(menuNode, selectAllAction, "Select All Files", "Select all files.")
                .setAccelerator('A', KeyModifiers.PRIMARY);
        addAction(menuNode, selectNonEqualAction, "Select Modified Files", "Select all modified files and all files which are only present on one side.")
                .setAccelerator('A', KeyModifiers.PRIMARY | SWT.SHIFT);
        addAction(menuNode, copyContentAction, "Copy Selected Information", "Copy the displayed information for the selected files to the clipboard.");
        addAction(menuNode, copyNameAction, "Copy Name", "Copy the name of the selected file or directory to the clipboard.");
        addAction(menuNode, copyLeftPathAction, "Copy Left Path", "Copy the path of the file in the left directory structure.");
        addAction(menuNode, copyRightPathAction, "Copy Right Path", "Copy the path of the file in the right directory structure.");
        menuNode.addSeparator();
        addPreferencesItems(menuNode);

        return menuNode;
    }

    /**
     * View menu: recompare on F5 with toolbar icon and text, then five toggles that get only small
     * icons; SyncActions.populateViewToolBar places those toggles on their own toolbar.
     */
    private MenuNode2 createViewMenuGroup() {
        final MenuNode2 menuNode = new MenuNode2(MenuStrings.viewMenuLabel());

        addAction(menuNode, refreshAction, "Recompare", "Recompares the directories.")
                .setAccelerator(SWT.F5, 0)
                .setIconAndText(Images.getRefresh(), "Recompare");
        menuNode.addSeparator();
        addAction(menuNode, recursiveAction, "Files From Subdirectories", "When selected, show files from subdirectories recursively.")
                .setIcon(Images.getSmallViewRecursive());
        addAction(menuNode, unchangedAction, "Unchanged Files", "When selected, unchanged files will be shown.")
                .setIcon(Images.getSmallViewUnchanged());
        addAction(menuNode, leftOnlyAction, "Left-Only Files", "When selected, files which are only available in the left directory structure are shown.")
                .setIcon(Images.getSmallViewLeftOnly());
        addAction(menuNode, rightOnlyAction, "Right-Only Files", "When selected, files which are only available in the right directory structure are shown.")
                .setIcon(Images.getSmallViewRightOnly());
        addAction(menuNode, eolChangedAction, "Files With Different Line Separators", "When selected, files which differ only in the line-separators will be shown.")
                .setIcon(Images.getSmallViewEolChanged());

        return menuNode;
    }

    /**
     * Preview menu: previous and next change, the ignore-case and ignore-whitespace options, and
     * the display settings; ignore case has no accelerator.
     */
    private MenuNode2 createPreviewMenuGroup() {
        final MenuNode2 menuNode = new MenuNode2(MenuStrings.previewMenuLabel());

        // SHIFT+F6 goes to the previous change and plain F6 to the next, so the pair shares one
        // key.
        addAction(menuNode, previousChangeAction, UiMessages.previousChangeLabel(), UiMessages.previousChangeTooltip())
                .setAccelerator(SWT.F6, SWT.SHIFT)
                .setIcon(PreviewImages.getPreviousDiffImage());
        addAction(menuNode, nextChangeAction, UiMessages.nextChangeLabel(), UiMessages.nextChangeTooltip())
                .setAccelerator(SWT.F6, 0)
                .setIcon(PreviewImages.getNextDiffImage());
        menuNode.addSeparator();
        addAction(menuNode, ignoreCaseAction, CompareLabels.ignoreCaseTitle(), CompareLabels.ignoreCaseDescription());
        addAction(menuNode, ignoreWhitespaceAction, CompareLabels.ignoreWhitespaceTitle(), CompareLabels.ignoreWhitespaceDescription())
                .setAccelerator('I', KeyModifiers.PRIMARY | SWT.SHIFT);
        addAction(menuNode, previewSettingsAction, SettingsLabels.getDisplayTitle(), SettingsLabels.getDescription());

        return menuNode;
    }
}
