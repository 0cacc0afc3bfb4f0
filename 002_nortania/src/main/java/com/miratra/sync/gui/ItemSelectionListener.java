/*
 * Reacts to a tab selection only when the selected tab is the content panel's own item. It then
 * places the panel's content into the folder's header panel, makes the panel's item id current in
 * its parent, and notifies the owner's listeners.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import nortania.HeaderPanel;
import nortania.DockTabFolder;

class ItemSelectionListener extends SelectionAdapter {
	final DockTabFolder model;
	final ContentPanel owner;

	ItemSelectionListener(final ContentPanel owner, final DockTabFolder tabFolder) {
		super();
		this.owner = owner;
		this.model = tabFolder;
	}

	@Override
	public void widgetSelected(final SelectionEvent event) {
		// Selections of other tabs in the same folder are ignored.
		if (model.getSelectedItem() != owner.dockLayout) {
			return;
		}
		model.setSelectedItem(owner.dockLayout);
		final HeaderPanel panel = (HeaderPanel) model.getSelectedContent();
		if (panel != null) {
			panel.setContent(owner.content);
		}
		owner.contentHandler.getParent().setCurrentId(owner.contentHandler.getItemId());
		owner.owner.notifyListeners();
	}
}
