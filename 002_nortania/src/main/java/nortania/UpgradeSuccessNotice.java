/*
 * Success notification after a download, offering a restart or upgrade link and, when a version id
 * is known, a changelog link. Clicking restart closes the notice and then runs either an upgrade
 * in a progress dialog or the notifier's restart. Dismissing the notice clears the pending flag
 * and starts a timer. RestartReminderTask then shows the notice again if it is still the owner's
 * latest result. The pending flag shared with that task keeps the reminder from showing the notice
 * more than once per dismissal.
 */
package nortania;

import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.RichTextSink;

class UpgradeSuccessNotice extends Notification {
    /**
     * True while the notice is considered on screen; RestartReminderTask acts only when it is
     * false.
     */
    boolean pending = true;
    final FetchResultTask fetchTask;

    UpgradeSuccessNotice(FetchResultTask fetchTask, String name, String kind, String title, Severity2 severity, NotificationAction point, boolean self) {
        super(name, kind, title, severity, point, self);
        this.fetchTask = fetchTask;
    }

    @Override // nortania.Notification
    public void fillContent(RichTextSink target) {
        if (target == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        String product = AppPaths.getProductName();
        if (this.fetchTask.upgrade) {
            target.appendText("Your " + product + " installation needs to be upgraded now.");
        } else {
            target.appendText(product + " needs to be restarted now for the changes to take effect.");
        }
        target.appendLines(2);
        // All three link labels send the same "restart" command; only the wording differs. Without
        // an upgrade, the wording depends on whether a launcher exists.
        if (this.fetchTask.upgrade) {
            target.appendLink("Upgrade " + product, "restart");
        } else if (this.fetchTask.owner.notifier.hasLauncher()) {
            target.appendLink("Restart " + product, "restart");
        } else {
            target.appendLink("Exit " + product, "restart");
        }
        if (this.fetchTask.owner.versionId != null) {
            target.appendText("\u00a0|\u00a0");
            target.appendLink("Show Changelog", "show-change-log");
        }
    }

    @Override // nortania.Notification
    public void validateName(String commandName) {
        if (commandName == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (commandName.equals("restart")) {
            // The notice is closed before the restart or upgrade begins.
            this.fetchTask.owner.taskQueue.onNotificationDone(this, false);
            if (this.fetchTask.upgrade) {
                ReportSource taskRunner = this.fetchTask.owner.updater.getTaskRunner();
                ShellProvider shellProvider = QSwt.getServices().getDefaultProvider();
                // The upgrade runs through UpgradeRestartCallback using the updater's task runner
                // and the default shell provider.
                ProgressDialog2.start(new UpgradeRestartCallback(this, taskRunner), taskRunner, Messages.upgradeLabel(), false, true, new UnconditionalRequest(shellProvider), shellProvider);
                return;
            }
            this.fetchTask.owner.notifier.restart();
            return;
        }
        // The changelog link is handled only when a version id exists, which matches the condition
        // that rendered it; the id is passed to the browser as is.
        if (this.fetchTask.owner.versionId != null && commandName.equals("show-change-log")) {
            BrowserLauncher.browse(this.fetchTask.owner.versionId);
        }
    }

    @Override // nortania.Notification
    public void dispatchTo(LicenseListener target) {
        if (target == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // The reminder receives this notice so that it can check it against the owner's
        // pendingNotification when the timer fires.
        RestartReminderTask reminder = new RestartReminderTask(this, this);
        this.fetchTask.owner.taskQueue.onNotificationDone(this, false);
        // Clearing pending after the close lets the reminder re-show the notice later.
        this.pending = false;
        // The delay is one minute when the debug menu is enabled and one hour otherwise; both fit
        // in an int.
        long interval = DebugUtils.isDebugMenuEnabled() ? 60000L : 3600000L;
        QSwt.scheduleTimer((int) interval, reminder);
    }
}
