/*
 * Supplies BlockingResultWaiter with an error dialog built from the captured arguments. It is the
 * only operation here that forwards a path.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class DialogOperation extends BlockingResultWaiter {

    final String title;
    final String message;
    final String details;
    final String path;
    final boolean okOnly;
    final ShellProvider callback;

    @Override
    @NotNull
    protected BaseDialog2 createDialog() {
        // The path goes to CheckedMessageDialog.showError in the fourth position, before okOnly.
        BaseDialog2 dlg = CheckedMessageDialog.showError (
            title, message, details, path, okOnly, callback);
        //noinspection ConstantConditions
        return dlg;
    }

    DialogOperation (String title, String message, String details, String path, boolean okOnly, ShellProvider callback) {
        this.title = title;
        this.message = message;
        this.details = details;
        this.path = path;
        this.okOnly = okOnly;
        this.callback = callback;
    }

}
