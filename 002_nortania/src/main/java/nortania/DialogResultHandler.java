/*
 * Handles the answer from the restart question that RegisterLicenseDialog.finishOrRestart shows
 * once a new license is in place. Result 2 restarts through the dialog's Restarter; any other
 * result asks the Restarter to start with a message and then runs the dialog's default action.
 */
package nortania;

/**
 * Only created with a dialog whose notifier is non-null, because finishOrRestart shows the
 * question only in that case.
 */
class DialogResultHandler
implements ResultCallback {
    final RegisterLicenseDialog dialog;

    DialogResultHandler(RegisterLicenseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int result) {
        // Any other code, including cancel-like values, takes the second branch.
        if (result == 2) {
            this.dialog.notifier.restart();
        } else {
            this.dialog.notifier.start("The changed license file information should be applied now.");
            this.dialog.performDefaultAction();
        }
    }
}
