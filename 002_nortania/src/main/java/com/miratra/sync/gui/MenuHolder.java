/*
 * Owns a pop-up menu on a shell, together with the handler, and attaches a TreeMenuListener that
 * receives this holder. refresh empties the menu so it can be filled again, and does nothing once
 * the menu is disposed.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Holds a pop-up menu together with its handler.
 */
public class MenuHolder {
	final PopupMenuHandler model;
	final Menu menu;

	public MenuHolder(@NotNull final Shell shell, @NotNull final PopupMenuHandler subscriber) {
		model = subscriber;
		menu = new Menu (shell, SWT.POP_UP);
		menu.addMenuListener(new TreeMenuListener(this));
	}

	@NotNull
	public Menu getMenu() {
		return menu;
	}

	protected void clearItems() {
		// getItems returns a copy of the item array, so disposing items does not disturb the loop.
		final MenuItem[] items = menu.getItems();
		for (int i = 0; i < items.length; i++) {
			items[i].dispose();
		}
	}

	final void refresh() {
		if (menu.isDisposed()) {
			return;
		}
		clearItems();
	}
}
