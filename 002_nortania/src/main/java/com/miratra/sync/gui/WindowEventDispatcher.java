/*
 * SWT listener that forwards each event it receives to the frame window's dispatchEvent method.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class WindowEventDispatcher implements Listener {
	final FrameWindow window;

	WindowEventDispatcher(final FrameWindow frameWindow) {
		window = frameWindow;
	}

	@Override
	public void handleEvent(Event e) {
		window.dispatchEvent(e);
	}
}
