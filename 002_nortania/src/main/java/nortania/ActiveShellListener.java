/*
 * Keeps DialogManager.hasActiveShell current, setting it true when the new shell is non-null and
 * false when it is null; the manager's constructor installs it.
 */
package nortania;

import org.eclipse.swt.widgets.Shell;

import com.miratra.sync.gui.ShellChangeListener;

class ActiveShellListener implements ShellChangeListener {

    final DialogManager manager;

    ActiveShellListener(DialogManager m) {
        this.manager = m;
    }

    @Override
    public void onShellChanged(Shell oldShell, Shell newShell) {
        this.manager.hasActiveShell = newShell != null;
    }

}
