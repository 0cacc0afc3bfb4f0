package nortania;

import com.miratra.sync.gui.Modifiers;
import org.eclipse.swt.SWT;

public final class FileActionSet extends MenuBuilder2 {

	public static final ResourceKey FILE_OPEN = ResourceKey.of("file-open");
	public static final ResourceKey FILE_SAVE = ResourceKey.of("file-save");
	public static final ResourceKey FILE_SAVE_ALL = ResourceKey.of("file-save-all");
	public static final ResourceKey FILE_SAVE_AS = ResourceKey.of("file-save-as");
	public static final ResourceKey FILE_RELOAD = ResourceKey.of("file-reload");
	public static final ResourceKey FILE_AUTO_MERGE = ResourceKey.of("file-auto-merge");
	public static final ResourceKey EDIT_TAKE_LEFT = ResourceKey.of("edit-take-left");
	public static final ResourceKey EDIT_TAKE_RIGHT = ResourceKey.of("edit-take-right");
	public static final ResourceKey VIEW_IGNORE_WHITESPACES = ResourceKey.of("view-ignore-whitespaces");
	public static final ResourceKey VIEW_LAYOUT_LEFT_MERGE = ResourceKey.of("view-layout-left-merge");
	public static final ResourceKey VIEW_LAYOUT_LEFT_MERGE_RIGHT = ResourceKey.of("view-layout-left-merge-right");
	public static final ResourceKey VIEW_LAYOUT_MERGE_RIGHT = ResourceKey.of("view-layout-merge-right");
	public static final ResourceKey VIEW_LAYOUT_LEFT_RIGHT_MERGE = ResourceKey.of("view-layout-left-right-merge");
	public static final ResourceKey VIEW_SYNCHRONIZE_SCROLLING = ResourceKey.of("view-synchronize-scrolling");
	public static final ResourceKey GOTO_PREVIOUS_DIFF = ResourceKey.of("goto-previous-diff");
	public static final ResourceKey GOTO_NEXT_DIFF = ResourceKey.of("goto-next-diff");

	public FileActionSet() {
		super();
		toolbarModel.addSubmenu(buildFileGroup());
		toolbarModel.addSubmenu(buildEditGroup());
		toolbarModel.addSubmenu(buildViewGroup());
		toolbarModel.addSubmenu(buildNavigationGroup());
		toolbarModel.addSubmenu(createWindowMenu());
		toolbarModel.addSubmenu(createHelpMenu());
		toolbarModel.refresh();
	}

	private CommandSet buildFileGroup() {
		final CommandSet group = new CommandSet(MenuStrings.fileMenuLabel());
		addNewItems(group);
		group.addSeparator();
		addAction(group, FILE_OPEN, Labels.label("Open"), "Open a new file.")
			.withKeyStroke('O', Modifiers.CTRL);
		addAction(group, FILE_SAVE, "Save", "Save the current file.")
			.withKeyStroke('S', Modifiers.CTRL)
			.withIcon(DiffImages2.getSaveImage(), "Save");
		addAction(group, FILE_SAVE_AS, Labels.label("Save As"), "Save the current file to a new file.");
		addAction(group, FILE_SAVE_ALL, MenuStrings.saveAllLabel(), MenuStrings.saveAllDescription())
			.withKeyStroke('S', Modifiers.CTRL | SWT.SHIFT)
			.withIcon(DiffImages2.getSaveImage(), MenuStrings.saveAllTooltipLabel());
		addAction(group, FILE_RELOAD, "Reload Files", "Reload files from disk.")
			.withKeyStroke(SWT.F5, 0)
			.withIcon(Images.getRefresh(), "Reload");
		addAction(group, FILE_AUTO_MERGE, "Auto-Merge Changes", "Automatically merge changes from left and right to base.");
		group.addSeparator();
		addFileMenuItems(group);
		return group;
	}

	private CommandSet buildEditGroup() {
		final CommandSet group = new CommandSet(MenuStrings.editMenuLabel());
		EditorKeyBindings.bindEditKeys(group, menuModel);
		group.addSeparator();
		EditorKeyBindings.bindSearchKeys(group, true, menuModel);
		group.addSeparator();
		addAction(group, EDIT_TAKE_LEFT, MergeLabels.takeLeftBlockLabel(), MergeLabels.takeLeftTooltip())
			.withKeyStroke(SWT.ARROW_RIGHT, SWT.COMMAND | SWT.CTRL, SWT.ARROW_RIGHT, SWT.ALT)
			.withIcon(DiffImages.getTakeLeftImage(), MergeLabels.takeLeftLabel());
		addAction(group, EDIT_TAKE_RIGHT, MergeLabels.takeRightBlockLabel(), MergeLabels.takeRightTooltip())
			.withKeyStroke(SWT.ARROW_LEFT, SWT.COMMAND | SWT.CTRL, SWT.ARROW_LEFT, SWT.ALT)
			.withIcon(DiffImages.getTakeRightImage(), MergeLabels.takeRightLabel());
		group.addSeparator();
		addEditMenuItems(group);
		return group;
	}

	private CommandSet buildViewGroup() {
		final CommandSet group = new CommandSet(MenuStrings.viewMenuLabel());
		group.addSubmenu(buildLayoutGroup());
		group.addSeparator();
		addAction(group, VIEW_IGNORE_WHITESPACES, IgnoreWhitespaceLabels.getLabel(), IgnoreWhitespaceLabels.getDescription())
			.withKeyStroke('I', Modifiers.CTRL)
			.withIcon(DiffImages2.getIgnoreWhitespaceImage(), IgnoreWhitespaceLabels.getShortLabel());
		group.addSeparator();
		addAction(group, VIEW_SYNCHRONIZE_SCROLLING, MergeLabels.synchronizeScrollingLabel(), MergeLabels.synchronizeScrollingTooltip());
		group.addSeparator();
		EditorKeyBindings.bindSettings(group, menuModel);
		return group;
	}

	private CommandSet buildNavigationGroup() {
		final CommandSet group = new CommandSet(MenuStrings.goToMenuLabel());
		addAction(group, GOTO_PREVIOUS_DIFF, MergeLabels.previousChangeLabel(), MergeLabels.previousChangeTooltip())
			.withKeyStroke(SWT.ARROW_UP, Modifiers.commandModifier())
			.withIcon(DiffImages.getPreviousImage(), MergeLabels.previousChangeShortLabel());
		addAction(group, GOTO_NEXT_DIFF, MergeLabels.nextChangeLabel(), MergeLabels.nextChangeTooltip())
			.withKeyStroke(SWT.ARROW_DOWN, Modifiers.commandModifier())
			.withIcon(DiffImages.getNextImage(), MergeLabels.nextChangeName());
		group.addSeparator();
		EditorKeyBindings.bindGotoLine(group, menuModel);
		return group;
	}

	private CommandSet buildLayoutGroup() {
		final CommandSet group = new CommandSet(MenuStrings.layoutMenuLabel());
		addAction(group, VIEW_LAYOUT_LEFT_MERGE_RIGHT, ViewModeLabels.getAllLabel(), ViewModeLabels.getShowAllDescription())
			.withKeyStroke('1', SWT.CTRL | Modifiers.commandModifier())
			.withIcon(ThreeWayMergeImages.getAllLayoutImage(), ViewModeLabels.getAllTitle());
		addAction(group, VIEW_LAYOUT_LEFT_MERGE, ViewModeLabels.getLeftMergeLabel(), ViewModeLabels.getLeftMergeDescription())
			.withKeyStroke('2', SWT.CTRL | Modifiers.commandModifier())
			.withIcon(ThreeWayMergeImages.getLeftMergeImage(), ViewModeLabels.getLeftPlusMergeLabel());
		addAction(group, VIEW_LAYOUT_MERGE_RIGHT, ViewModeLabels.getMergeRightLabel(), ViewModeLabels.getMergeRightDescription())
			.withKeyStroke('3', SWT.CTRL | Modifiers.commandModifier())
			.withIcon(ThreeWayMergeImages.getMergeRightImage(), ViewModeLabels.getMergePlusRightLabel());
		addAction(group, VIEW_LAYOUT_LEFT_RIGHT_MERGE, ViewModeLabels.getLeftAboveMergeLabel(), ViewModeLabels.getLeftAboveMergeDescription())
			.withKeyStroke('4', SWT.CTRL | Modifiers.commandModifier())
			.withIcon(ThreeWayMergeImages.getLeftRightAboveMergeImage(), ViewModeLabels.getMergeBelowLabel());
		return group;
	}
}
