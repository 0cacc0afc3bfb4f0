/*
 * Action that closes the given frame window each time it runs.
 */
package com.miratra.sync.gui;

import nortania.ActionBase;

class CloseAction extends ActionBase {
	final FrameWindow window;

	CloseAction(FrameWindow window) {
		this.window = window;
	}
	@Override
	protected void run() {
		window.closeWindow();
	}
}
