/*
 * Turns updater messages into notices and publishes each one through the listener.
 */
package nortania;

class LicenseMessageSink extends LicenseWriteCallback {
    final LicenseUpdater owner;
    private final LicenseListener notifier;

    public LicenseMessageSink(LicenseUpdater owner, LicenseListener notifier) {
        super(owner);
        this.owner = owner;
        this.notifier = notifier;
    }

    @Override
    public void onMessage(String title, String message, int flags) {
        // The low two bits pick the severity: 0 is info, 1 is warning, and 2 or 3 is error. For
        // example, flags 5 give 5 & 3 = 1, a warning.
        int level = flags & 3;
        Severity2 severity = level == 0 ? Severity2.INFO : (level == 1 ? Severity2.WARNING : Severity2.ERROR);
        (new LicenseMessageNotice(this, title, severity, message)).publish(this.notifier);
    }
}
