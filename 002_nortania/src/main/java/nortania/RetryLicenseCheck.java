/*
 * The delayed step that LicenseUpdater2.applyLicense schedules. After its one-second timer it
 * finishes or restarts the registration dialog, unless the controller is already ready.
 */
package nortania;

class RetryLicenseCheck
implements Runnable {
    final LicenseUpdater2 updater;

    RetryLicenseCheck(LicenseUpdater2 updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        // Stops when the dialog has been disposed in the meantime.
        if (this.updater.isReady()) {
            return;
        }
        this.updater.dialog.finishOrRestart();
    }
}
