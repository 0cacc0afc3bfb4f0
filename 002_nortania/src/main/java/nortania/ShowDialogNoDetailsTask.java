/*
 * Runnable queued by BugDialogs.postErrorDialog that builds and shows an info dialog when run.
 */
package nortania;

final class ShowDialogNoDetailsTask implements Runnable {

    final String title;
    final String message;
    final String details;
    final boolean okOnly;
    final ShellProvider callback;

    ShowDialogNoDetailsTask (String title, String message, String details, boolean okOnly, ShellProvider callback) {
        this.title = title;
        this.message = message;
        this.details = details;
        this.okOnly = okOnly;
        this.callback = callback;
    }

    @Override
    public void run () {
        // The result is not observed because show gets ResultCallback.NO_CALLBACK.
        CheckedMessageDialog d = CheckedMessageDialog.showInfo (
            title, message, details, null, okOnly, callback);

        d.show (ResultCallback.NO_CALLBACK);
    }

}
