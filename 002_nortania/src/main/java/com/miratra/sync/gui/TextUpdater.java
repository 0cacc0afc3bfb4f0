/*
 * Mirrors panel changes onto its tab: a title change copies the decorator's title into the tab
 * item's text, and a state change recolours the content panel.
 */
package com.miratra.sync.gui;

class TextUpdater implements ChangeListener {
	final ContentPanel owner;

	TextUpdater(final ContentPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged() {
		owner.dockLayout.setText(owner.decorator.getTitle());
	}

	@Override
	public void onStateChanged() {
		owner.updateColors();
	}
}
