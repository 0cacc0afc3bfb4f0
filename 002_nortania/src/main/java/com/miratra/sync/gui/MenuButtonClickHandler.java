/*
 * Disposes the owner's current menu on any event; MenuButton registers it for the button's Dispose
 * event.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class MenuButtonClickHandler implements Listener {
  final MenuButton owner;

  MenuButtonClickHandler(MenuButton owner) {
    this.owner = owner;
  }

  public void handleEvent(Event event) {
    owner.disposeMenu();
  }
}
