package com.miratra.sync.gui;

import nortania.ActionBase;

class FullScreenAction extends ActionBase {
	final FrameWindow window;
	/**
	 * Uses the selected flag as the shell's full screen state.
	 */
	FullScreenAction(FrameWindow window) {
		this.window = window;
	}
	@Override
	protected void run() {

		window.shell.setFullScreen(isSelected());
	}
}
