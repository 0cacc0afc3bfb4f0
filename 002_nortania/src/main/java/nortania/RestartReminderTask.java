/*
 * Timer callback that shows a success notice again after it was dismissed. It does so only if the
 * notice is not already pending and is still the owner's most recent fetch result.
 */
package nortania;

class RestartReminderTask implements Runnable {
    final Notification notice;
    final UpgradeSuccessNotice owner;

    RestartReminderTask(UpgradeSuccessNotice owner, Notification task) {
        this.owner = owner;
        this.notice = task;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.owner.pending) {
            return;
        }
        // A newer fetch result replaces pendingNotification, and the outdated reminder then does
        // nothing.
        if (this.notice != this.owner.fetchTask.owner.pendingNotification) {
            return;
        }
        // Marking the notice pending before showing it prevents a second firing from showing it
        // twice.
        this.owner.pending = true;
        this.owner.fetchTask.owner.taskQueue.onNotificationShown(this.notice);
    }
}
