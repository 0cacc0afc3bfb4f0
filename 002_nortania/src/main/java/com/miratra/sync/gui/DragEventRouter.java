/*
 * Dispatches mouse press, move and release events from attached tab folders to the drag handler's
 * start, update and finish steps; other event types are ignored.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class DragEventRouter implements Listener {
	final DockDragHandler owner;

	DragEventRouter(DockDragHandler owner) {
		this.owner = owner;
	}

	@Override
	public void handleEvent(final Event event) {
		switch (event.type) {
			case SWT.MouseDown:
				owner.startDrag(event);
				break;
			case SWT.MouseUp:
				owner.finishDrag(event);
				break;
			case SWT.MouseMove:
				owner.updateDrag(event);
				break;
		}
	}
}
