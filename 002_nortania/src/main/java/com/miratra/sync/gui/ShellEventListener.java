/*
 * Forwards display-level Activate and Deactivate events that come from shells to the tracker's
 * matching handler, ignoring events from every other widget and any other event type.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

class ShellEventListener implements Listener {

    final ShellActivationTracker owner;

    ShellEventListener(final ShellActivationTracker tracker) {
        this.owner = tracker;
    }

    @Override
    public void handleEvent(final Event event) {
        if (!(event.widget instanceof Shell)) {
            return;
        }

        final Shell shell = (Shell) event.widget;

        if (event.type == SWT.Activate) {
            owner.onShellActivated(shell);
        } else if (event.type == SWT.Deactivate) {
            owner.onShellDeactivated(shell);
        }
    }
}
