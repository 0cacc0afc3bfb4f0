/*
 * Maps MOD1+Z to undo and MOD1+Shift+Z to redo on an UndoHistory. Keys that are already cancelled
 * are ignored, as are keys pressed while the history reports it is not editable.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class UndoShortcutListener implements Listener {
    final UndoHistory undoHistory;

    UndoShortcutListener(UndoHistory undoHistory) {
        this.undoHistory = undoHistory;
    }

    @Override
    public void handleEvent(Event e) {
        if (e.keyCode != 'z' || !e.doit) {
            return;
        }
        if ((e.stateMask & SWT.MOD1) == 0) {
            return;
        }
        if (!undoHistory.isEditable()) {
            return;
        }

        if ((e.stateMask & (1 << 17)) == 0) {
            // mod1-z undo
            undoHistory.undo();
            // Consuming the key stops the widget from also handling it.
            e.doit = false;
        } else {
            // mod1-shift-z redo
            undoHistory.redo();
            e.doit = false;
        }
    }
}
