/*
 * Adapts an SWT event into a call to the owner's deactivate method and ignores the event's
 * contents.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class DeactivateListener implements Listener {
    final TextActions owner;

    DeactivateListener(TextActions owner) {
        this.owner = owner;
    }

    @Override
    public void handleEvent(Event e) {
        owner.deactivate();
    }
}
