/*
 * Adapts an SWT event into a call to the owner's activate method and ignores the event's contents.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ActivateListener implements Listener {
    final TextActions owner;

    ActivateListener(TextActions owner) {
        this.owner = owner;
    }

    @Override
    public void handleEvent(Event event) {
        owner.activate();
    }
}
