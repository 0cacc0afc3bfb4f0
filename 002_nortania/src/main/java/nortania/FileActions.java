/*
 * Builds the menu model for the file compare window: File, Edit, View, Go To, Window and Help
 * groups. It also defines the identifiers that SyncEditorView binds its file actions to.
 */
package nortania;

import com.miratra.sync.gui.KeyModifiers;
import org.eclipse.swt.SWT;

public final class FileActions extends MenuBuilder2
{
	/**
	 * These identifiers are the keys that SyncEditorView uses in addAction, so each menu item here
	 * is linked to a handler there by the same value.
	 */
	public static final IdentifierValue OPEN=IdentifierValue.of("file-open");
	public static final IdentifierValue SAVE=IdentifierValue.of("file-save");
	public static final IdentifierValue SAVE_ALL=IdentifierValue.of("file-save-all");
	public static final IdentifierValue SAVE_AS=IdentifierValue.of("file-save-as");
	public static final IdentifierValue RELOAD=IdentifierValue.of("file-reload");
	public static final IdentifierValue EXPORT_HTML=IdentifierValue.of("file-export-as-html");

	public FileActions()
	{
		toolbarModel.add(createFileMenu());
		toolbarModel.add(createEditMenu());
		toolbarModel.add(createNavigationMenu());
		toolbarModel.add(createToolBarGroup());
		toolbarModel.add(createWindowMenu());
		toolbarModel.add(createHelpMenu());
		// Removes any group that ended up with no items.
		toolbarModel.removeEmpty();
	}

	private MenuNode2 createFileMenu()
	{
		final MenuNode2 menu=new MenuNode2(MenuStrings.fileMenuLabel());

		super.addNewItems(menu);
		menu.addSeparator();
		// PRIMARY is the platform's main shortcut modifier, so this binds the primary modifier
		// plus O.
		addAction(menu,OPEN,Messages2.appendEllipsis("Open"),"Open a new file.").setKeystroke('O',KeyModifiers.PRIMARY);
		addAction(menu,SAVE,"Save","Save the current file.").setKeystroke('S',KeyModifiers.PRIMARY).setIcon(DiffImages2.getSaveImage(),"Save");
		addAction(menu,SAVE_AS,Messages2.appendEllipsis("Save As"),"Save the current file to a new file.");
		// This shares the S key with Save and adds Shift. It also uses the same save image as
		// Save, with its own tooltip label.
		addAction(menu,SAVE_ALL,MenuStrings.saveAllLabel(),MenuStrings.saveAllDescription()).setKeystroke('S',KeyModifiers.PRIMARY|SWT.SHIFT).setIcon(DiffImages2.getSaveImage(),MenuStrings.saveAllTooltipLabel());
		// F5 is given with no modifiers, so the 0 mask means the key alone.
		addAction(menu,RELOAD,"Reload Files","Reload files from disk.").setKeystroke(SWT.F5,0).setIcon(Images.getRefresh(),"Reload");
		addAction(menu,EXPORT_HTML,CompareDialogStrings.exportLabel(),CompareDialogStrings.exportDescription());
		menu.addSeparator();
		super.addApplicationItems(menu);

		return menu;
	}


	private MenuNode2 createEditMenu()
	{
		final MenuNode2 menu=new MenuNode2(MenuStrings.editMenuLabel());

		EditorKeyBindings.bindEditKeys(menu,menuModel);
		menu.addSeparator();
		EditorKeyBindings.bindSearchKeys(menu,true,menuModel);
		menu.addSeparator();
		SyncActionRegistry.registerEditorActions(menu,menuModel);
		menu.addSeparator();
		super.addPreferencesItems(menu);

		return menu;
	}

	private MenuNode2 createNavigationMenu()
	{
		final MenuNode2 menu=new MenuNode2(MenuStrings.viewMenuLabel());

		SyncActionRegistry.registerViewActions(menu,menuModel);

		return menu;
	}

	private MenuNode2 createToolBarGroup()
	{
		// Unlike the other groups, the Go To group is created whole by SyncActionRegistry rather
		// than filled item by item here.
		return SyncActionRegistry.createMenu(MenuStrings.goToMenuLabel(),menuModel);
	}
}
