/*
 * Action that toggles the frame window's shell between maximized and restored on each run.
 */
package com.miratra.sync.gui;

import nortania.ActionBase;

class MaximizeAction extends ActionBase {
	final FrameWindow window;

	MaximizeAction(FrameWindow window) {
		this.window = window;
	}
	@Override
	protected void run() {
		window.shell.setMaximized(!window.shell.getMaximized());
	}
}
