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
        if (this.owner.settings.folder.isDisposed()) {
            return;
        }
        if (this.details != null) {
            CheckedMessageDialog.showDialog(this.owner.settings.folder.getTitle(), "Could not send the bug report to " + this.owner.settings.folder.serverUrl + ".", "Maybe you need to configure a proxy or the server is down.\nDetails: " + this.details, true, this.owner.settings.folder.getShell()).close(ResultCallback.NO_CALLBACK);
            return;
        }
        if (this.owner.settings.folder.okButton.isEnabled()) {
            this.owner.settings.folder.close(2);
        } else {
            this.owner.settings.folder.prepareShell();
        }
    }
}
