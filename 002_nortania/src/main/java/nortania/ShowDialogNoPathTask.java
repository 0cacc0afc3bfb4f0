/*
 * Runnable queued by BugDialogs.postErrorDialogChecked that builds and shows a warning dialog when
 * run.
 */
package nortania;

final class ShowDialogNoPathTask implements Runnable {

    final String title;
    final String message;
    final String details;
    final boolean okOnly;
    final ShellProvider callback;

    ShowDialogNoPathTask (String title, String message, String details, boolean okOnly, ShellProvider callback) {
        this.title = title;
        this.message = message;
        this.details = details;
        this.okOnly = okOnly;
        this.callback = callback;
    }

    @Override
    public void run () {
        // The result is not observed because show gets ResultCallback.NO_CALLBACK.
        BaseDialog2 d = CheckedMessageDialog.showWarning (
            title, message, details, okOnly, null, callback);

        d.show (ResultCallback.NO_CALLBACK);
    }

}
