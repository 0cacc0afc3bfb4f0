/*
 * Keeps the current active shell of one display and tells registered ShellChangeListeners each
 * time it changes. Display-wide Activate and Deactivate filters feed a ShellEventListener.
 * Activation applies at once, while deactivation is resolved later by an ActiveShellUpdater that
 * asks the display which shell is active. Repeated reports of the same shell are logged but not
 * passed on.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import nortania.DebugUtils;
import nortania.LeveledLog;
import nortania.Logging;

/**
 * Tracks the active shell.
 */
public final class ShellActivationTracker {

    private static final LeveledLog LOG = Logging.getLogger("q.swt.shellActivation");

    private final List listeners;

    final Display display;

    /**
     * Shell last reported to listeners; it is compared by identity with activeShell to suppress
     * repeats.
     */
    private Shell lastActive;
    /**
     * Package-visible so ActiveShellUpdater can write it before calling updateActivation.
     */
    Shell activeShell;

    ShellActivationTracker(final @NotNull Display display) {
        this.listeners = new ArrayList<>();
        this.display = display;

        final Listener listener = new ShellEventListener(this);

        // Display filters receive these events for every widget of the display, before the
        // widget's own listeners do.
        display.addFilter(SWT.Activate, listener);
        display.addFilter(SWT.Deactivate, listener);
    }

    public void addListener(final @NotNull ShellChangeListener listener) {
        this.listeners.add(listener);
    }

    void onShellActivated(final Shell shell) {
        LOG.debug("shell activated " + describe(shell));
        activeShell = shell;
        updateActivation();
    }

    final void onShellDeactivated(final Shell shell) {
        LOG.debug("shell deactivated " + describe(shell));
        // The active shell is not cleared here; the check runs later on the UI thread, where the
        // display reports which shell, if any, is active then.
        display.asyncExec(new ActiveShellUpdater(this, shell));
    }

    final void updateActivation() {
        if (lastActive == activeShell) {
            // Already applied.

            LOG.info("Activation remains at " + describe(lastActive));
        } else {
            LOG.info("Activation change from " + describe(lastActive) + " to " + describe(activeShell));

            for (Iterator i = listeners.iterator(); i.hasNext();) {
                final ShellChangeListener listener = (ShellChangeListener) i.next();
                // Listeners receive the old and the new shell, either of which may be null.
                listener.onShellChanged(lastActive, activeShell);
            }

            lastActive = activeShell;
        }
    }

    private String describe(final Shell shell) {
        if (shell == null) {
            return "null";
        } else {
            return shell.toString() + DebugUtils.identityTag(shell);
        }
    }
}
