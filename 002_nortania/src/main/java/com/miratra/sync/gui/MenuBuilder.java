/*
 * Builds a pop-up menu, plain or with check items, from actions and assigns mnemonics at each menu
 * level before the menu is handed out. Separators are deferred: updateSeparator only marks one as
 * pending, and flushSeparator inserts it just before the next added item, so a separator never
 * ends the menu. getMenu is for top-level builders only; its refresh disposes the parent items of
 * empty child builders, recurses into the others, and then assigns mnemonics.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import nortania.ActionBase;
import nortania.Assertions;
import nortania.ComponentFactory;
import nortania.MnemonicAssigner;

/**
 * A builder for an hierarchy of pop-up menus.
 * Automatically assigns mnemonics.
 */
public final class MenuBuilder {
	/**
	 * Per-menu mnemonic registry; each item created here is registered so that assignMnemonics
	 * covers it.
	 */
	private final MnemonicAssigner registry;
	private final List childBuilders;
	private final Menu menu;
	private final boolean checkable;
	/**
	 * Null for a top-level builder; otherwise the item that hosts this builder's menu, disposed by
	 * refresh when that menu stays empty.
	 */
	private final MenuItem parentItem;
	private boolean separatorPending;

	public MenuBuilder(final boolean checkable, @NotNull final Shell shell) {
		this (checkable, new Menu (shell, SWT.POP_UP));
	}

	public MenuBuilder(final boolean checkable, @NotNull final Menu menu) {
		this(checkable, menu, null);
	}

	@SuppressWarnings("unchecked")
	private MenuBuilder(final boolean checkable, @NotNull final Menu menu, final MenuItem parentItem) {
		registry = MnemonicAssigner.createRoot();
		childBuilders = new ArrayList ();
		this.parentItem = parentItem;
		this.checkable = checkable;
		this.menu = menu;
	}

	public boolean isEmpty() {
		return menu.getItemCount() == 0;
	}

	public void updateSeparator() {
		// A separator is marked pending only when the menu already has items, so calling this on
		// an empty menu adds none.
		separatorPending = menu.getItemCount() > 0;
	}

	public void addDefaultItem(@NotNull final ActionBase action) {
		insertItem (action, true);
	}

	public void addItem(@NotNull final ActionBase action) {
		insertItem(action, false);
	}

	@NotNull
	public Menu getMenu() {
		Assertions.check(parentItem == null);
		refresh();
		return menu;
	}

	private void refresh() {
		// Precondition: at least one item was added; an empty menu fails the assertion.
		Assertions.check(menu.getItemCount() > 0);
		for (Iterator iterator = childBuilders.iterator(); iterator.hasNext();) {
			final MenuBuilder childBuilder = (MenuBuilder) iterator.next();
			if (childBuilder.menu.getItemCount() == 0) {
				childBuilder.parentItem.dispose();
			}
			else {
				childBuilder.refresh();
			}
		}
		registry.assignMnemonics();
	}

	private void insertItem(final ActionBase action, final boolean defaultAction) {
		flushSeparator();
		final MenuItem menuItem = createItem (action);
		registry.addMenuItem(menuItem);
		if (defaultAction) {
			// At most one default item per menu; a second addDefaultItem fails the assertion.
			Assertions.check(menu.getDefaultItem() == null, "only one default menu item allowed");
			menu.setDefaultItem(menuItem);
		}
	}

	private MenuItem createItem(final ActionBase action) {
		return checkable
			? ComponentFactory.createCheckMenuItem(action, menu)
			: ComponentFactory.createMenuItem(action, menu);
	}

	private void flushSeparator() {
		if (!separatorPending) {
			return;
		}
		new MenuItem (menu, SWT.SEPARATOR);
		separatorPending = false;
	}
}
