/*
 * Supplies BlockingResultWaiter with a warning dialog built from the captured arguments. The
 * dialog is given no path.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class DialogOperationNoPath extends BlockingResultWaiter {

    final String title;
    final String message;
    final String details;
    final boolean okOnly;
    final ShellProvider callback;

    @Override
    @NotNull
    protected BaseDialog2 createDialog() {
        // Unlike showInfo, showWarning takes okOnly before the null argument.
        BaseDialog2 dlg = CheckedMessageDialog.showWarning (
            title, message, details, okOnly, null, callback);
        //noinspection ConstantConditions
        return dlg;
    }

    DialogOperationNoPath (String title, String message, String details, boolean okOnly, ShellProvider callback) {
        this.title = title;
        this.message = message;
        this.details = details;
        this.okOnly = okOnly;
        this.callback = callback;
    }

}
