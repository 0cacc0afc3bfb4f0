/*
 * Persistent notice in the "license-updater" category. Publishing it reports the updater's current
 * pending notice, if any, as done with false. The new notice then becomes pending and is shown to
 * the listener.
 */
package nortania;

abstract class LicenseNotice extends Notification {
    final LicenseUpdater owner;

    protected LicenseNotice(LicenseUpdater owner, String message, Severity2 severity) {
        super("license-updater", (String)null, message, severity, (NotificationAction)null, true);
        this.owner = owner;
    }

    public void publish(LicenseListener listener) {
        if (this.owner.pendingLicense != null) {
            listener.onNotificationDone(this.owner.pendingLicense, false);
        }

        this.owner.pendingLicense = this;
        listener.onNotificationShown(this);
    }
}
