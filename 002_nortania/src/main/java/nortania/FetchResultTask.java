/*
 * Turns the result of a fetch into a notice and records it as the owner's pending notification.
 * When error is null it builds a success notice; otherwise it builds an error notice.
 * RestartReminderTask and FetchProblemTask later read that recorded notice.
 */
package nortania;

class FetchResultTask implements Runnable {
    final UpdateException error;
    final String version;
    final int build;
    final boolean upgrade;
    final String changelog;
    final UpdateChecker2 owner;

    FetchResultTask(UpdateChecker2 owner, UpdateException error, String version, int build, boolean upgrade, String changelog) {
        this.owner = owner;
        this.error = error;
        this.version = version;
        this.build = build;
        this.upgrade = upgrade;
        this.changelog = changelog;
    }

    @Override // java.lang.Runnable
    public void run() {
        Notification notice;
        if (this.error != null) {
            // Both branches use the name "update-fetch-" plus the version, so a result for the
            // same version reuses one name. Example title: version "2.1", build 812 gives "Can't
            // upgrade to 2.1 (build 812).".
            UpgradeErrorNotice notice2 = new UpgradeErrorNotice(this, "update-fetch-" + this.version, "success", "Can't upgrade to " + this.version + " (build " + this.build + ").", Severity2.ERROR, null, true);
            notice = notice2;
        } else {
            UpgradeSuccessNotice notice1 = new UpgradeSuccessNotice(this, "update-fetch-" + this.version, "success", "Successfully downloaded version " + this.version + " (build " + this.build + ").", Severity2.INFO, null, true);
            notice = notice1;
        }
        // The notice is stored before it is shown; RestartReminderTask re-shows it only while it
        // is still this stored instance.
        owner.pendingNotification = notice;
        owner.taskQueue.onNotificationShown(notice);
    }
}
