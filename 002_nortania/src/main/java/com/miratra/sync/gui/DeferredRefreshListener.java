/*
 * Responds to any event it is registered for by handing a DeferredRefreshTask to QSwt.runLater
 * instead of syncing the panel body at once.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class DeferredRefreshListener implements Listener {
    final CollapsibleTreePanel owner;

    DeferredRefreshListener(CollapsibleTreePanel owner) {
        this.owner = owner;
    }

    public void handleEvent(Event e) {
        QSwt.runLater(new DeferredRefreshTask(this));
    }
}
