/*
 * Reports the outcome of a bug-report send on the dialog reached through owner.settings.owner.
 * Nothing happens once that dialog is disposed. A non-null details string opens an error dialog
 * naming the server URL. Success closes the dialog with code 2 when its OK button is enabled, and
 * otherwise calls prepareShell.
 */
package nortania;

class BugReportSendTask
implements Runnable {
    final String details;
    final TreeLoadTask owner;

    BugReportSendTask(TreeLoadTask treeLoadTask, String details) {
        this.owner = treeLoadTask;
        this.details = details;
    }

    @Override
    public void run() {
        if (this.owner.settings.owner.isDisposed()) {
            return;
        }
        if (this.details != null) {
            CheckedMessageDialog.showDialog(this.owner.settings.owner.getTitle(), "Could not send the bug report to " + this.owner.settings.owner.serverUrl + ".", "Maybe you need to configure a proxy or the server is down.\nDetails: " + this.details, true, this.owner.settings.owner.getContext()).show(ResultCallback.NO_CALLBACK);
            return;
        }
        if (this.owner.settings.owner.okButton.isEnabled()) {
            this.owner.settings.owner.close(2);
        } else {
            this.owner.settings.owner.prepareShell();
        }
    }
}
