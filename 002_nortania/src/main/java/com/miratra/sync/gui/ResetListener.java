/*
 * Adapts an SWT event into a call to the owner's reset method and ignores its contents.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ResetListener implements Listener {
    final TextActions owner;

    ResetListener(TextActions owner) {
        this.owner = owner;
    }

    @Override
    public void handleEvent(Event e) {
        owner.reset();
    }
}
