/*
 * Adapts an SWT event into a call to the owner's scroll method and ignores the event's contents.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ScrollListener implements Listener {
    final TextActions owner;

    ScrollListener(TextActions owner) {
        this.owner = owner;
    }

    @Override
    public void handleEvent(Event e) {
        owner.scroll();
    }
}
