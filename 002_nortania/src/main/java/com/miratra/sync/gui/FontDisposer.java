/*
 * Disposes one Font when its event fires; StyledFragment registers it on the control that caches
 * that font.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class FontDisposer implements Listener {
    final Font font;

    FontDisposer(Font newFont) {
        this.font = newFont;
    }

    public void handleEvent(Event event) {
        this.font.dispose();
    }
}
