/*
 * Action that flips the frame window between minimized and restored on each run.
 */
package com.miratra.sync.gui;

import nortania.ActionBase;

class MinimizeAction extends ActionBase {
	final FrameWindow window;

	MinimizeAction(FrameWindow window) {
		this.window = window;
	}
	@Override
	protected void run() {
		window.setMinimized(!window.isMinimized());
	}
}
