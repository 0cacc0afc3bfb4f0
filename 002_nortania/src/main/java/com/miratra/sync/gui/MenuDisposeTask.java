/*
 * Disposes the menu held by the given adapter when run.
 */
package com.miratra.sync.gui;

class MenuDisposeTask implements Runnable {
  final MenuHideAdapter menuAdapter;

  MenuDisposeTask(MenuHideAdapter menuAdapter) {
    this.menuAdapter = menuAdapter;
  }

  public void run() {
    menuAdapter.menu.dispose();
  }
}
