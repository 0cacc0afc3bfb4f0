/*
 * The license controller that RegisterLicenseDialog creates. It writes a newly obtained license,
 * then either starts the policy evaluation and finishes the dialog, or defers finishing by one
 * second. It counts as ready once its dialog is disposed, which stops queued tasks from touching a
 * closed dialog.
 */
package nortania;

import com.miratra.sync.gui.QSwt;
import java.io.File;

class LicenseUpdater2 extends LicenseDialogBase {
    final LicenseUpdater store;
    final LicensePolicy policy;
    final LicenseAudit audit;
    final RegisterLicenseDialog dialog;

    LicenseUpdater2(RegisterLicenseDialog dialog, byte[] existingLicense, LicenseUpdater licenseStore, UpdateSchedule schedule, ProxySettings server, LicenseTexts2 source, LicenseContext listener, ShellProvider context, boolean restartable, LicenseUpdater store, LicensePolicy policy, LicenseAudit audit) {
        super(existingLicense, licenseStore, schedule, server, source, listener, context, restartable);
        this.dialog = dialog;
        this.store = store;
        this.policy = policy;
        this.audit = audit;
    }

    /**
     * A non-null file from replaceLicense is reported as a write failure in the status line, and
     * nothing else happens.
     */
    @Override
    protected void applyLicense(byte[] license, boolean delayed) {
        File file = this.store.replaceLicense(license);
        if (file != null) {
            this.setStatus("Got new license but failed to write it to '" + PathMap.abbreviatePath(file) + "'! Maybe you don't have necessary permissions?");
            return;
        }
        // The delayed path only schedules finishOrRestart after 1000 ms through RetryLicenseCheck.
        // This path does not call startEvaluation.
        if (delayed) {
            QSwt.scheduleTimer(1000, new RetryLicenseCheck(this));
            return;
        }
        this.policy.startEvaluation(false, this.audit);
        this.dialog.finishOrRestart();
    }

    @Override
    protected boolean isReady() {
        return this.dialog.isDisposed();
    }

    /**
     * After the base update, busy calls isConfirmed on the dialog, while not busy clears its
     * message.
     */
    @Override
    protected void setBusy(boolean busy) {
        super.setBusy(busy);
        if (busy) {
            this.dialog.isConfirmed();
        } else {
            this.dialog.showMessage(null, false);
        }
    }
}
