/*
 * Supplies a dialog's parent shell, says whether dialogs are modal and whether one may close, and
 * accepts dialog registration.
 */
package nortania;

import org.eclipse.swt.widgets.Shell;

public interface ShellProvider {

    public Shell getShell();

    public boolean isModal();

    public boolean canClose(BaseDialog2 dialog);

    public void register(BaseDialog2 dialog);

}
