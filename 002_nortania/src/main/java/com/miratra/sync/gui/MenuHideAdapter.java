/*
 * Schedules disposal of a menu once it is hidden, making popup menus single-use.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;

final class MenuHideAdapter extends MenuAdapter {
  final Display display;
  final Menu menu;

  MenuHideAdapter(Display display, Menu menu) {
    this.display = display;
    this.menu = menu;
  }

  /**
   * asyncExec runs the task later on the UI thread, so the menu is disposed after this hide
   * notification has returned.
   */
  @Override
  public void menuHidden(MenuEvent event) {
    // Dispose the menu asynchronously
    display.asyncExec(new MenuDisposeTask(this));
  }
}
