/*
 * Flips the owning panel's expanded state on a tree event whose coordinates hit an item, then
 * brings the body in line.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ClickToggleListener implements Listener {
    final CollapsibleTreePanel owner;

    ClickToggleListener(CollapsibleTreePanel owner) {
        this.owner = owner;
    }

    public void handleEvent(Event e) {
        // Events on empty tree space fall through without toggling.
        if (this.owner.tree.getItem(new Point(e.x, e.y)) == null) {
            return;
        }

        this.owner.item.setExpanded(!this.owner.isExpanded());
        this.owner.syncBodyVisibility();
    }
}
