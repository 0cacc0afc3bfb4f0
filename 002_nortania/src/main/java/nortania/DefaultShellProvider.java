/*
 * Shell provider for dialogs with no fixed parent frame. getShell must run on the SWT thread and
 * returns the first application-modal leaf shell on the current display, via
 * DialogManager.findVisibleShell, or null if there is none. The provider reports itself modal,
 * lets every dialog close, and on registration only rejects null.
 */
package nortania;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.QSwt;

class DefaultShellProvider implements ShellProvider {

    final DialogManager manager;

    DefaultShellProvider(DialogManager m) {
        this.manager = m;
    }

    @Override
    public Shell getShell() {
        QSwt.checkSwtThread();
        return this.manager.findVisibleShell();
    }

    @Override
    public boolean isModal() {
        return true;
    }

    @Override
    public boolean canClose(@NotNull BaseDialog2 shell) {
        if (shell == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        return true;
    }

    @Override
    public void register(@NotNull BaseDialog2 shell) {
        if (shell == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
    }

}
