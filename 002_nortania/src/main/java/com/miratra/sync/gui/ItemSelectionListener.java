package com.miratra.sync.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import nortania.ContentHost;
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
		if (model.getSelectedItem() != owner.dockLayout) {
			return;
		}
		model.setSelectedItem(owner.dockLayout);
		final ContentHost panel = (ContentHost) model.getSelectedContent();
		if (panel != null) {
			panel.setContent(owner.content);
		}
		owner.contentHandler.getController().activate(owner.contentHandler.getSelectedKey());
		owner.owner.notifyListeners();
	}
}
