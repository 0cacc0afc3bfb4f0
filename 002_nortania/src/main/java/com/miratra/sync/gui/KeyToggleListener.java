/*
 * Turns key events on the panel's tree into expansion changes: key code 32 toggles, 16384
 * collapses an expanded item, 131072 expands a collapsed one.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class KeyToggleListener implements Listener {
    final CollapsibleTreePanel owner;

    KeyToggleListener(CollapsibleTreePanel owner) {
        this.owner = owner;
    }

    public void handleEvent(Event e) {
        if (e.keyCode == 32) {
            this.owner.item.setExpanded(!this.owner.isExpanded());
            this.owner.syncBodyVisibility();
        } else if (e.keyCode == 16384 && this.owner.isExpanded()) {
            this.owner.item.setExpanded(false);
            this.owner.syncBodyVisibility();
        } else if (e.keyCode == 131072 && !this.owner.isExpanded()) {
            this.owner.item.setExpanded(true);
            this.owner.syncBodyVisibility();
        }

        // Set for every key, matched or not, so the tree's default key handling never runs.
        e.doit = false;
    }
}
