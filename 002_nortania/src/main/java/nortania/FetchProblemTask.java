/*
 * Reports the outcome of a failed or skipped update fetch. Any earlier pending notification from
 * the owner is closed first. Delayed fetches and local builds that are newer or identical end
 * silently. Broken or non-updatable installations get an error dialog. Every other status posts a
 * warning notice that displays the message.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

class FetchProblemTask implements Runnable {
    final UpdateResult status;
    final String details;
    final UpdateChecker2 owner;
    final String message;

    FetchProblemTask(UpdateChecker2 owner, UpdateResult status, String details, String message) {
        this.owner = owner;
        this.status = status;
        this.details = details;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public void run() {
        FetchProblemNotice notice;
        // Clearing the previous notice first means a stale success or error notice never stays
        // beside the new result.
        if (this.owner.pendingNotification != null) {
            this.owner.taskQueue.onNotificationDone(this.owner.pendingNotification, false);
        }
        if (this.status == UpdateResult.FETCH_DELAYED || this.status == UpdateResult.LOCAL_BUILD_MORE_RECENT || this.status == UpdateResult.LOCAL_BUILD_IDENTICAL) {
            return;
        }
        if (this.status == UpdateResult.INSTALLATION_BROKEN || this.status == UpdateResult.INSTALLATION_COULD_NOT_BE_UPDATED) {
            BugDialogs.postErrorDialogChecked(Messages.checkForNewVersionLabel(), this.details, this.message, true, QSwt.getServices().getDefaultProvider());
            return;
        }
        // The timestamp suffix makes each warning's name distinct, so repeated problems do not
        // share one notice; details is used as the title.
        FetchProblemNotice notice2 = new FetchProblemNotice(this, "update-fetch-problem-" + System.currentTimeMillis(), null, this.details, Severity2.WARNING, null, true);
        notice = notice2;
        this.owner.taskQueue.onNotificationShown(notice);
    }
}
