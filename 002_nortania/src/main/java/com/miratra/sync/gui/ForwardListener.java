/*
 * Hands every SWT event it receives, unchanged, to the owner's forward method, so the owner sees
 * the whole event.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ForwardListener implements Listener {
    final TextActions owner;

    ForwardListener(TextActions owner) {
        this.owner = owner;
    }

    @Override
    public void handleEvent(Event e) {
        owner.forward(e);
    }
}
