/*
 * Runs later on the UI thread after a shell deactivates: it records the display's active shell on
 * the tracker, or null if that is still the deactivated shell, then re-checks activation.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Shell;

class ActiveShellUpdater implements Runnable {

    final Shell shell;
    final ShellActivationTracker owner;

    ActiveShellUpdater(final ShellActivationTracker owner, final Shell shell) {
        this.owner = owner;
        this.shell = shell;
    }

    @Override
    public void run() {
        final Shell active = owner.display.getActiveShell();

        owner.activeShell = ((active != shell) ? active : null);

        owner.updateActivation();
    }
}
