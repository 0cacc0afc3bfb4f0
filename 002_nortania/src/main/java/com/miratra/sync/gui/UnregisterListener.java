/*
 * Event listener that unhooks the content panel: it removes the change callback from the decorator
 * and clears the panel's tab item and parent references.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class UnregisterListener implements Listener {
	final ChangeListener callback;
	final ContentPanel owner;

	UnregisterListener(final ContentPanel owner, final ChangeListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void handleEvent(final Event event) {
		owner.decorator.removeListener(callback);
		owner.dockLayout = null;
		owner.parent = null;
	}
}
