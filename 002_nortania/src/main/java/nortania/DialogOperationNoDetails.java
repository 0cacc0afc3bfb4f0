/*
 * Supplies BlockingResultWaiter with an info dialog built from the captured arguments. The dialog
 * is given no path.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class DialogOperationNoDetails extends BlockingResultWaiter {

    final String title;
    final String message;
    final String details;
    final boolean okOnly;
    final ShellProvider callback;

    @Override
    @NotNull
    protected BaseDialog2 createDialog() {
        // null takes the fourth slot, where DialogOperation passes its path.
        CheckedMessageDialog dlg = CheckedMessageDialog.showInfo (
            title, message, details, null, okOnly, callback);
        //noinspection ConstantConditions
        return dlg;
    }

    DialogOperationNoDetails (String title, String message, String details, boolean okOnly, ShellProvider callback) {
        this.title = title;
        this.message = message;
        this.details = details;
        this.okOnly = okOnly;
        this.callback = callback;
    }

}
