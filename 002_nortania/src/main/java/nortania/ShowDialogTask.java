/*
 * Runnable queued by BugDialogs.showError that builds a dialog through
 * CheckedMessageDialog.showDialog and shows it.
 */
package nortania;

final class ShowDialogTask implements Runnable {

    final String title;
    final String message;
    final String details;
    final boolean okOnly;
    final ShellProvider callback;

    ShowDialogTask (String title, String message, String details, boolean okOnly, ShellProvider callback) {
        this.title = title;
        this.message = message;
        this.details = details;
        this.okOnly = okOnly;
        this.callback = callback;
    }

    @Override
    public void run () {
        // The result is not observed because show gets ResultCallback.NO_CALLBACK.
        BaseDialog2 d = CheckedMessageDialog.showDialog (
            title, message, details, okOnly, callback);

        d.show (ResultCallback.NO_CALLBACK);
    }

}
