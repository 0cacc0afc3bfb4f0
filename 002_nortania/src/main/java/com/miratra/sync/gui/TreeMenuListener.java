/*
 * Refreshes the holder and asks its model to fill the menu each time the menu is shown; after
 * hiding, a deferred refresh runs unless the menu has been disposed or shown again by then.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;

class TreeMenuListener extends MenuAdapter implements Runnable {
    final MenuHolder outer;

    TreeMenuListener(MenuHolder menuHolder) {
        super();
        this.outer = menuHolder;
    }

    public void menuShown(final MenuEvent e) {
        this.outer.refresh();
        this.outer.model.showPopup(this.outer.menu, null);
    }

    public void menuHidden(final MenuEvent e) {
        QSwt.runLater(this);
    }

    public void run() {
        if (this.outer.menu.isDisposed() || this.outer.menu.isVisible()) {
            return;
        }

        this.outer.refresh();
    }
}
