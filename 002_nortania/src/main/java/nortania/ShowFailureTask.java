/*
 * Runnable that shows a checked message dialog with title, message and details on the window's
 * shell support. Once the dialog's OK result arrives through ExitOnCloseTask, the process exits
 * with code 21.
 */
package nortania;

class ShowFailureTask implements Runnable {
    final String title;
    final String message;
    final String details;
    final UpdateWindow outer;

    ShowFailureTask(final UpdateWindow outer, final String title, final String message, final String details) {
        this.outer = outer;
        this.title = title;
        this.message = message;
        this.details = details;
    }

    @Override
    public void run() {
        final BaseDialog2 dialog = CheckedMessageDialog.showDialog(title, message, details, true, outer.shellSupport);
        dialog.show(new ExitOnCloseTask(this));
    }
}
