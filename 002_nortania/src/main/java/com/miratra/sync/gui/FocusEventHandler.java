/*
 * Forwards focus events from a control to a tracker, tagging them with a fixed group. On FocusIn
 * or FocusOut it optionally logs and passes its group to the tracker's setActive; any other event
 * type is ignored.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class FocusEventHandler implements Listener {
  final FocusGroup group;
  final FocusTracker manager;

  FocusEventHandler(FocusTracker manager, FocusGroup group) {
    this.manager = manager;
    this.group = group;
  }

  public void handleEvent(Event event) {
    if (event.type == SWT.FocusIn) {
      // The debug check avoids building the message string when debug logging is off.
      if (FocusTracker.focusLogger.isDebugEnabled())
        FocusTracker.focusLogger.debug("Component " + group + " gained focus");
      manager.setActive(group);
    } else if (event.type == SWT.FocusOut) {
      if (FocusTracker.focusLogger.isDebugEnabled())
        FocusTracker.focusLogger.debug("Component " + group + " lost focus");
      manager.setActive(group);
    }
  }
}
