/*
 * Callback taking the previous and the new shell.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Shell;

public interface ShellChangeListener {
    void onShellChanged(Shell oldShell, Shell newShell);
}
