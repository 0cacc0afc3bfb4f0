/*
 * Defines the merge window's menus: string identifiers for each merge command, and the File, Edit,
 * View, Go To, Window and Help menus that show them with labels, tooltips, shortcuts and icons.
 * The identifiers carry no behavior of their own; SyncToolBarModel binds handlers to the same
 * identifiers and builds its toolbar from them. The constructor fills the inherited toolbar model
 * one group at a time, while shared helpers add the common edit, search, settings and go-to-line
 * items and register them in the inherited menu model.
 */
package nortania;

import com.miratra.sync.gui.KeyModifiers;
import org.eclipse.swt.SWT;

public final class FileActionSet extends MenuBuilder2 {

	/**
	 * Each identifier here is the key that SyncToolBarModel uses when it registers a handler, so
	 * the two lists must be changed together.
	 */
	public static final IdentifierValue FILE_OPEN = IdentifierValue.of("file-open");
	public static final IdentifierValue FILE_SAVE = IdentifierValue.of("file-save");
	public static final IdentifierValue FILE_SAVE_ALL = IdentifierValue.of("file-save-all");
	public static final IdentifierValue FILE_SAVE_AS = IdentifierValue.of("file-save-as");
	public static final IdentifierValue FILE_RELOAD = IdentifierValue.of("file-reload");
	public static final IdentifierValue FILE_AUTO_MERGE = IdentifierValue.of("file-auto-merge");
	public static final IdentifierValue EDIT_TAKE_LEFT = IdentifierValue.of("edit-take-left");
	public static final IdentifierValue EDIT_TAKE_RIGHT = IdentifierValue.of("edit-take-right");
	public static final IdentifierValue VIEW_IGNORE_WHITESPACES = IdentifierValue.of("view-ignore-whitespaces");
	public static final IdentifierValue VIEW_LAYOUT_LEFT_MERGE = IdentifierValue.of("view-layout-left-merge");
	public static final IdentifierValue VIEW_LAYOUT_LEFT_MERGE_RIGHT = IdentifierValue.of("view-layout-left-merge-right");
	public static final IdentifierValue VIEW_LAYOUT_MERGE_RIGHT = IdentifierValue.of("view-layout-merge-right");
	public static final IdentifierValue VIEW_LAYOUT_LEFT_RIGHT_MERGE = IdentifierValue.of("view-layout-left-right-merge");
	public static final IdentifierValue VIEW_SYNCHRONIZE_SCROLLING = IdentifierValue.of("view-synchronize-scrolling");
	public static final IdentifierValue GOTO_PREVIOUS_DIFF = IdentifierValue.of("goto-previous-diff");
	public static final IdentifierValue GOTO_NEXT_DIFF = IdentifierValue.of("goto-next-diff");

	public FileActionSet() {
		super();
		toolbarModel.add(buildFileGroup());
		toolbarModel.add(buildEditGroup());
		toolbarModel.add(buildViewGroup());
		toolbarModel.add(buildNavigationGroup());
		// The Window and Help menus come from the base class.
		toolbarModel.add(createWindowMenu());
		toolbarModel.add(createHelpMenu());
		// Runs last so that it sees every group added above.
		toolbarModel.removeEmpty();
	}

	private MenuNode2 buildFileGroup() {
		final MenuNode2 group = new MenuNode2(MenuStrings.fileMenuLabel());
		// The base class adds its new items at the top and its application items at the bottom,
		// and the file commands sit between two separators.
		addNewItems(group);
		group.addSeparator();
		addAction(group, FILE_OPEN, Messages2.appendEllipsis("Open"), "Open a new file.")
			.withKeyStroke('O', KeyModifiers.PRIMARY);
		addAction(group, FILE_SAVE, "Save", "Save the current file.")
			.withKeyStroke('S', KeyModifiers.PRIMARY)
			.withIcon(DiffImages2.getSaveImage(), "Save");
		addAction(group, FILE_SAVE_AS, Messages2.appendEllipsis("Save As"), "Save the current file to a new file.");
		// Save All reuses the save image with its own tooltip label, and its shortcut adds Shift
		// to the Save shortcut.
		addAction(group, FILE_SAVE_ALL, MenuStrings.saveAllLabel(), MenuStrings.saveAllDescription())
			.withKeyStroke('S', KeyModifiers.PRIMARY | SWT.SHIFT)
			.withIcon(DiffImages2.getSaveImage(), MenuStrings.saveAllTooltipLabel());
		addAction(group, FILE_RELOAD, "Reload Files", "Reload files from disk.")
			.withKeyStroke(SWT.F5, 0)
			.withIcon(Images.getRefresh(), "Reload");
		// Auto-merge gets neither a shortcut nor an icon, and the toolbar in SyncToolBarModel does
		// not list it.
		addAction(group, FILE_AUTO_MERGE, "Auto-Merge Changes", "Automatically merge changes from left and right to base.");
		group.addSeparator();
		addApplicationItems(group);
		return group;
	}

	private MenuNode2 buildEditGroup() {
		final MenuNode2 group = new MenuNode2(MenuStrings.editMenuLabel());
		// The shared bindings add the standard edit commands and then the search commands,
		// registering both in the inherited menu model.
		EditorKeyBindings.bindEditKeys(group, menuModel);
		group.addSeparator();
		EditorKeyBindings.bindSearchKeys(group, true, menuModel);
		group.addSeparator();
		// Each take command gets two key and modifier pairs: the arrow with Command plus Ctrl, and
		// the same arrow with Alt. Taking the left block is bound to the right arrow, and taking
		// the right block to the left arrow.
		addAction(group, EDIT_TAKE_LEFT, UiMessages.takeLeftBlockLabel(), UiMessages.takeLeftTooltip())
			.withKeyStroke(SWT.ARROW_RIGHT, SWT.COMMAND | SWT.CTRL, SWT.ARROW_RIGHT, SWT.ALT)
			.withIcon(DiffImages.getTakeLeftImage(), UiMessages.takeLeftLabel());
		addAction(group, EDIT_TAKE_RIGHT, UiMessages.takeRightBlockLabel(), UiMessages.takeRightTooltip())
			.withKeyStroke(SWT.ARROW_LEFT, SWT.COMMAND | SWT.CTRL, SWT.ARROW_LEFT, SWT.ALT)
			.withIcon(DiffImages.getTakeRightImage(), UiMessages.takeRightLabel());
		group.addSeparator();
		addPreferencesItems(group);
		return group;
	}

	private MenuNode2 buildViewGroup() {
		final MenuNode2 group = new MenuNode2(MenuStrings.viewMenuLabel());
		// The layout submenu comes first in the View menu.
		group.addSubmenu(buildLayoutGroup());
		group.addSeparator();
		addAction(group, VIEW_IGNORE_WHITESPACES, CompareLabels.ignoreWhitespaceTitle(), CompareLabels.ignoreWhitespaceDescription())
			.withKeyStroke('I', KeyModifiers.PRIMARY)
			.withIcon(DiffImages2.getIgnoreWhitespaceImage(), CompareLabels.ignoreWhitespaceShortName());
		group.addSeparator();
		addAction(group, VIEW_SYNCHRONIZE_SCROLLING, UiMessages.synchronizeScrollingLabel(), UiMessages.synchronizeScrollingTooltip());
		group.addSeparator();
		// The settings item from the shared bindings closes the View menu.
		EditorKeyBindings.bindSettings(group, menuModel);
		return group;
	}

	private MenuNode2 buildNavigationGroup() {
		final MenuNode2 group = new MenuNode2(MenuStrings.goToMenuLabel());
		// Previous and next change use the up and down arrows with the platform's primary
		// modifier.
		addAction(group, GOTO_PREVIOUS_DIFF, UiMessages.previousChangeLabel(), UiMessages.previousChangeTooltip())
			.withKeyStroke(SWT.ARROW_UP, KeyModifiers.platformModifier())
			.withIcon(DiffImages.getPreviousImage(), UiMessages.previousChangeShortLabel());
		addAction(group, GOTO_NEXT_DIFF, UiMessages.nextChangeLabel(), UiMessages.nextChangeTooltip())
			.withKeyStroke(SWT.ARROW_DOWN, KeyModifiers.platformModifier())
			.withIcon(DiffImages.getNextImage(), UiMessages.nextChangeName());
		group.addSeparator();
		EditorKeyBindings.bindGotoLine(group, menuModel);
		return group;
	}

	private MenuNode2 buildLayoutGroup() {
		final MenuNode2 group = new MenuNode2(MenuStrings.layoutMenuLabel());
		// The four layouts take the digits 1 to 4 in menu order, each with Ctrl plus the platform
		// modifier, and the all-panes layout gets 1.
		addAction(group, VIEW_LAYOUT_LEFT_MERGE_RIGHT, ViewModeLabels.getAllLabel(), ViewModeLabels.getShowAllDescription())
			.withKeyStroke('1', SWT.CTRL | KeyModifiers.platformModifier())
			.withIcon(ThreeWayMergeImages.getAllLayoutImage(), ViewModeLabels.getAllTitle());
		addAction(group, VIEW_LAYOUT_LEFT_MERGE, ViewModeLabels.getLeftMergeLabel(), ViewModeLabels.getLeftMergeDescription())
			.withKeyStroke('2', SWT.CTRL | KeyModifiers.platformModifier())
			.withIcon(ThreeWayMergeImages.getLeftMergeImage(), ViewModeLabels.getLeftPlusMergeLabel());
		addAction(group, VIEW_LAYOUT_MERGE_RIGHT, ViewModeLabels.getMergeRightLabel(), ViewModeLabels.getMergeRightDescription())
			.withKeyStroke('3', SWT.CTRL | KeyModifiers.platformModifier())
			.withIcon(ThreeWayMergeImages.getMergeRightImage(), ViewModeLabels.getMergePlusRightLabel());
		addAction(group, VIEW_LAYOUT_LEFT_RIGHT_MERGE, ViewModeLabels.getLeftAboveMergeLabel(), ViewModeLabels.getLeftAboveMergeDescription())
			.withKeyStroke('4', SWT.CTRL | KeyModifiers.platformModifier())
			.withIcon(ThreeWayMergeImages.getLeftRightAboveMergeImage(), ViewModeLabels.getMergeBelowLabel());
		return group;
	}
}
