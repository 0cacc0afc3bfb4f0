/*
 * Action behind MenuButton; enablement and popup both read the owner's current menu field.
 */
package com.miratra.sync.gui;

import nortania.ActionBase;
import nortania.Assertions;

class MenuButtonAction extends ActionBase {
  final MenuButton owner;

  MenuButtonAction(MenuButton owner) {
    this.owner = owner;
  }

  protected boolean isEnabledAllowed() {
    // A null menu keeps the action disabled whatever the base class allows.
    return super.isEnabledAllowed() && owner.menu != null;
  }

  protected void run() {
    Assertions.checkNotNull(owner.menu);
    MenuPopups.popupBelow(
        owner.button,
        owner.menu,
        false);
  }
}
