/*
 * Shell provider bound to one frame shell, created by DialogManager.register. It reports itself
 * non-modal, lets every dialog close, and on registration only rejects null.
 */
package nortania;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.QSwt;

class FixedShellProvider implements ShellProvider {

    final Shell shell;
    final DialogManager manager;

    FixedShellProvider(DialogManager m, Shell shell) {
        this.manager = m;
        this.shell = shell;
    }

    /**
     * Must run on the SWT thread. The order of preference is: any application-modal leaf shell on
     * the whole display, then the deepest modal descendant of the bound shell, then the bound
     * shell itself. The result is null only when no such display-wide shell exists and the bound
     * shell is disposed.
     */
    @Override
    public Shell getShell() {
        QSwt.checkSwtThread();
        Shell visibleShell = this.manager.findVisibleShell();
        if (visibleShell != null) {
            return visibleShell;
        }
        if (this.shell.isDisposed()) {
            return null;
        }
        Shell modalShell = this.manager.findModalShell(this.shell);
        if (modalShell != null) {
            Assertions.check(!modalShell.isDisposed());
            return modalShell;
        }
        return this.shell;
    }

    @Override
    public boolean isModal() {
        return false;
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
