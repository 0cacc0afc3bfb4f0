/*
 * Deferred task that clears the window's pending bounds-save marker, then saves the bounds unless
 * the shell is disposed.
 */
package com.miratra.sync.gui;

class BoundsSaveTask implements Runnable {
	final FrameWindow window;

	BoundsSaveTask(FrameWindow window) {
		this.window = window;
	}
	@Override
	public void run() {
		window.pendingBoundsSave = null;
		if (window.shell.isDisposed()) {
			return;
		}

		window.saveBounds();
	}
}
