/*
 * Dock folder listener that reacts when its panel's own tab is activated: it sets the event's doit
 * to false and asks the dock manager to collapse the panel by key.
 */
package com.miratra.sync.gui;

import nortania.DockFolderEvent;
import nortania.DockFolderListener;

class WindowListener implements DockFolderListener {
	final ContentPanel owner;
	WindowListener(ContentPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onActivate(DockFolderEvent window) {
		if (window == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			if (window.item != owner.dockLayout) {
				return;
			} else {
				window.doit = false;
				owner.owner.collapse(owner.decorator.getKey());
			}
		}
	}

	@Override
	public void onDeactivate(DockFolderEvent window) {
		// Deactivation needs no action beyond rejecting a null event.
		if (window == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
	}

}
