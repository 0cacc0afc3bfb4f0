package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

/**
 * Shows a popup menu desired by user.
 */
public interface PopupMenuHandler {
  void showPopup(@NotNull Menu menu, @NotNull Point location);
}
