/*
 * When the tab item of its content panel is default-selected, toggles maximization: if any panel
 * is maximized it clears that state, otherwise it maximizes this panel's key. Default selections
 * of other items are ignored.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DefaultItemListener extends SelectionAdapter {
	final ContentPanel owner;

	DefaultItemListener(final ContentPanel owner) {
		super();
		this.owner = owner;
	}

	public void widgetDefaultSelected(final SelectionEvent event) {
		if (event.item != owner.dockLayout) {
			return;
		}
		owner.owner.setMaximized(owner.owner.maximizedName != null ? null : owner.decorator.getKey());
	}
}
