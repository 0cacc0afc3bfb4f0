package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import nortania.Logging;
import nortania.Platform;

/**
 * Forwards sash selection events to the layout of the owning composite.
 */
class SashDragListener implements Listener {
  final SashComposite owner;

  SashDragListener(SashComposite owner) {
    this.owner = owner;
  }

  public void handleEvent(Event event) {
    if (Platform.isMacYosemiteOrLater()) {
      Logging.getLogger("q.sash").info("dragged sash");
    }

    owner.dragHandler.onSashDrag(event, owner, true);
  }
}
