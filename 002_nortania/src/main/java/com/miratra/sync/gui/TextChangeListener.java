/*
 * Turns each reported text change into a TextEdit, with length end minus start, and records it in
 * the owner's history. Changes made while the owner's applyingEdit flag is set are skipped.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class TextChangeListener implements Listener {
    final StyledTextUndoManager owner;

    TextChangeListener(StyledTextUndoManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleEvent(Event e) {
        if (owner.applyingEdit) {
            return;
        }
        final TextEdit te = new TextEdit(e.start, e.end - e.start, e.text);
        owner.record(te);
    }
}
