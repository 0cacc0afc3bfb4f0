/*
 * Ties radio buttons into one exclusive group across composites. configure registers each button
 * and listens to its selection events. A user click reaches handleEvent and a programmatic choice
 * goes through select; both deselect the rest and notify the handlers in the order they were
 * added.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

/**
 * Makes radio buttons one group, also if they are in different composites: selecting one deselects the others.
 * The first button of the group is selected.
 */
public final class ButtonConfigurer implements Listener {

    private final List buttons = new ArrayList();
    private final List handlers = new ArrayList();

    public ButtonConfigurer() {
    }

    public void configure(@NotNull Button button) {
        // Only the first configured button starts selected; later ones start cleared.
        button.setSelection(buttons.isEmpty());
        buttons.add(button);
        button.addListener(SWT.Selection, this);
    }

    /**
     * Selects the button and deselects the other ones of the group.
     */
    public void select(@NotNull Button button) {
        // If the button is already the only one selected, nothing changes and no handler fires.
        if (button.getSelection() && !hasOtherSelected(button)) {
            return;
        }
        button.setSelection(true);
        deselectOthers(button);
        // setSelection fires no SWT selection event, so the handlers are called here.
        fireSelected();
    }

    public void addSelectionHandler(@NotNull SelectionHandler handler) {
        handlers.add(handler);
    }

    @Override
    public void handleEvent(Event event) {
        final Button button = (Button)event.widget;
        // Radio buttons also report being deselected; only the newly selected button drives the
        // update.
        if (!button.getSelection()) {
            return;
        }
        deselectOthers(button);
        fireSelected();
    }

    private boolean hasOtherSelected(Button button) {
        for (Iterator i = buttons.iterator(); i.hasNext(); ) {
            final Button other = (Button)i.next();
            if (other != button && !other.isDisposed() && other.getSelection()) {
                return true;
            }
        }
        return false;
    }

    private void deselectOthers(Button button) {
        for (Iterator i = buttons.iterator(); i.hasNext(); ) {
            final Button other = (Button)i.next();
            // Disposed buttons are skipped, since setting a disposed widget throws.
            if (other != button && !other.isDisposed()) {
                other.setSelection(false);
            }
        }
    }

    private void fireSelected() {
        // Iterates over a copy, so a handler may add handlers while being notified.
        for (Iterator i = new ArrayList(handlers).iterator(); i.hasNext(); ) {
            ((SelectionHandler)i.next()).onSelected();
        }
    }
}
