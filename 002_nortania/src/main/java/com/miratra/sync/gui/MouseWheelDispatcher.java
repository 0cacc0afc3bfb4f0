/*
 * Adapts untyped SWT events to a typed MouseWheelListener by wrapping each event in a MouseEvent
 * and calling mouseScrolled; GuiUtils.addMouseWheelHandler creates and registers it.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class MouseWheelDispatcher implements Listener {

    final MouseWheelListener listener; 

    MouseWheelDispatcher(MouseWheelListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleEvent(Event event) {
        listener.mouseScrolled(new MouseEvent(event));
    }
}
