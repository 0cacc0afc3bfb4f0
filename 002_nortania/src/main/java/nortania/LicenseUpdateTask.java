/*
 * Turns license-server outcomes into message dialogs on the UI thread. Every failure callback goes
 * through fail, which calls onMessage with flag 1. onMessage stores the texts and the mode in
 * fields and then defers run. run shows the matching dialog unless the controller already reports
 * ready, then sets the controller's busy status and focuses its path editor.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

public abstract  class LicenseUpdateTask
implements Runnable,
LicenseEvents {
    /**
     * Holds only the low two bits of the flags: 0 means info, 1 means warning, and 2 or 3 means
     * the plain dialog.
     */
    private int mode;
    private String licenseKey;
    private String ownerName;
    final LicenseDialogBase task;

    protected LicenseUpdateTask(LicenseDialogBase task) {
        this.task = task;
    }

    /**
     * The fields are shared with run, so a second call before the deferred run happens replaces
     * the first message.
     */
    @Override
    public void onMessage(String licenseKey, String ownerName, int flags) {
        this.licenseKey = licenseKey;
        this.ownerName = ownerName;
        // For example, flags 5 give mode 1, so a warning dialog is shown.
        this.mode = flags & 3;
        QSwt.runLater(this);
    }

    @Override
    public void onStart() {
        this.fail("The license server rejected the request. Please manually register the latest license file you've got by e-mail or try again later.");
    }

    @Override
    public void onStop() {
        this.fail("The license server returned an unepected value. Please manually register the license file you've got by e-mail or contact the " + AppPaths.getName() + " support.");
    }

    @Override
    public void onLicense(LicenseType licenseType) {
        if (licenseType == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // Only EXPIRED gets the cancelled-subscription text. Every other type falls back to the
        // unexpected-value text of onStop.
        if (licenseType == LicenseType.EXPIRED) {
            this.fail("It looks like your subscription license has been cancelled. Please contact the " + AppPaths.getName() + " support if you want to continue using " + AppPaths.getName() + ".");
        } else {
            this.onStop();
        }
    }

    @Override
    public void onRetry() {
        this.fail("There is no newer license on the server.");
    }

    @Override
    public void onDone() {
        this.fail("An error happened updating the license file. Please manually register the license file you've got by e-mail or contact the " + AppPaths.getName() + " support.");
    }

    /**
     * The fixed heading takes the licenseKey slot and the message takes the ownerName slot. Flag 1
     * picks the warning dialog.
     */
    protected void fail(String message) {
        this.onMessage("Failed to update license file.", message, 1);
    }

    @Override
    public void run() {
        // Skipped when the controller is ready; for LicenseUpdater2 that means its dialog is
        // disposed.
        if (this.task.isReady()) {
            return;
        }
        // The dialog title comes from the controller, and the two stored strings are passed in
        // that order to each variant.
        BaseDialog2 dialog = this.mode == 0 ? CheckedMessageDialog.showInfo(this.task.getTitle(), this.licenseKey, this.ownerName, null, false, this.task.resources) : (this.mode == 1 ? CheckedMessageDialog.showWarning(this.task.getTitle(), this.licenseKey, this.ownerName, false, null, this.task.resources) : CheckedMessageDialog.showDialog(this.task.getTitle(), this.licenseKey, this.ownerName, false, this.task.resources));
        dialog.show(ResultHandler.NO_CALLBACK);
        this.task.setBusyStatus(true, "");
        this.task.fileChooser.getPathEditor().focus();
    }
}
