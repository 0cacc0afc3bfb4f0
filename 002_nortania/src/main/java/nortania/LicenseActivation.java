/*
 * A wizard panel that takes a license file and writes it through LicenseUpdater. Subclasses call
 * prepareFile to create the file page. Incoming bytes arrive through setLicenseData, which enables
 * or disables that page and then calls the subclass's stepBack. Closing with result 2 writes the
 * stored bytes, starts the policy evaluation and only then closes the panel. Any other result
 * closes at once.
 */
package nortania;

import java.io.File;

public abstract  class LicenseActivation
extends WizardPanel {
    private final LicenseType licenseType;
    private final LicenseContext listener;
    private final LicensePolicy policy;
    private final LicenseAudit audit;
    private final LicenseUpdater licenseStore;
    protected RegisterPage licenseFile;
    /**
     * Last bytes given to setLicenseData; null until then, and written by close(2).
     */
    private byte[] licenseData;

    protected abstract void stepBack();

    protected LicenseActivation(LicenseType licenseType, LicenseContext listener, LicensePolicy policy, LicenseAudit audit, LicenseUpdater licenseStore, ShellProvider context) {
        super(2160, context);
        if (licenseType == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (listener == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (policy == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        if (audit == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
        }
        this.licenseType = licenseType;
        this.listener = listener;
        this.policy = policy;
        this.audit = audit;
        this.licenseStore = licenseStore;
    }

    /**
     * Only result 2 writes and evaluates. If the write fails the panel stays open, so the user can
     * retry.
     */
    @Override
    protected void close(int result) {
        File file;
        if (result != 2) {
            super.close(result);
            return;
        }
        // Null data is written as an empty array. A non-null return is treated as the file that
        // could not be written, and its parent folder is shown in the error.
        file = this.licenseStore.replaceLicense(this.licenseData != null ? this.licenseData : new byte[]{});
        if (file != null) {
            BugDialogs.postErrorDialogChecked(this.getTitle(), "Failed to write the license file.", "Maybe you don't have the necessary permissions to write to '" + PathMap.abbreviatePath(file.getParentFile()) + "'?", false, this.getContext());
            return;
        }

        // True only for a non-null, zero-length array. With null data an empty array is still
        // written, but false is passed here.
        boolean emptyLicense = this.licenseData != null && this.licenseData.length == 0;
        this.policy.startEvaluation(emptyLicense, this.audit);
        super.close(2);
    }

    public final LicenseContext getListener() {
        return this.listener;
    }

    public final LicenseType getLicenseType() {
        return this.licenseType;
    }

    /**
     * Must run before stepForward, cancelFile or setLicenseData, because they all use the page it
     * stores.
     */
    protected void prepareFile(File file) {
        this.licenseFile = this.licenseStore.createFileTask(file, this, this.getContext());
    }

    public final void stepForward() {
        this.addStep(this.licenseFile, true);
    }

    public final void cancelFile() {
        this.goToStep(this.licenseFile);
    }

    /**
     * The page is enabled only for non-empty data, so for example a 0-byte array disables it.
     * stepBack is called every time, even for null.
     */
    public final void setLicenseData(byte[] licenseData) {
        this.licenseData = licenseData;
        this.addStep(this.licenseFile, licenseData != null && licenseData.length > 0);
        this.stepBack();
    }
}
