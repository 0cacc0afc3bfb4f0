/*
 * Ties a TaskQueue to its BaseDialog. Reported results go to the dialog's showMessage. After the
 * superclass processes an item, the dialog's afterInit runs, and an AbortException thrown by
 * either call propagates out of processItem.
 */
package nortania;

import org.eclipse.swt.widgets.Shell;

class DialogHelper extends TaskQueue {
    final BaseDialog _owner;

    DialogHelper(final BaseDialog owner, final Shell shell) {
        super(shell);

        _owner = owner;
    }

    @Override
    protected void reportResult(final String message, final boolean aborted) {
        _owner.showMessage(message, aborted);
    }

    @Override
    protected void processItem(final EditorBase item) throws AbortException {
        super.processItem(item);

        _owner.afterInit();
    }
}
