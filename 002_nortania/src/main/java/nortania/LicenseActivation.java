package nortania;

import java.io.File;

public abstract  class LicenseActivation
extends BaseWizard {
    private final LicenseType licenseType;
    private final LicenseListener listener;
    private final LicensePolicy policy;
    private final LicenseAudit audit;
    private final LicenseStore licenseStore;
    protected LicenseFile licenseFile;
    private byte[] licenseData;

    protected abstract void stepBack();

    protected LicenseActivation(LicenseType licenseType, LicenseListener listener, LicensePolicy policy, LicenseAudit audit, LicenseStore licenseStore, AppContext context) {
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

    @Override
    protected void close(int result) {
        File file;
        if (result != 2) {
            super.close(result);
            return;
        }
        file = this.licenseStore.replaceLicense(this.licenseData != null ? this.licenseData : new byte[]{});
        if (file != null) {
            MessageBoxes.postErrorDialogChecked(this.getTitle(), "Failed to write the license file.", "Maybe you don't have the necessary permissions to write to '" + PathUtils.abbreviatePath(file.getParentFile()) + "'?", false, this.getContext());
            return;
        }

        boolean emptyLicense = this.licenseData != null && this.licenseData.length == 0;
        this.policy.startEvaluation(emptyLicense, this.audit);
        super.close(2);
    }

    public final LicenseListener getListener() {
        return this.listener;
    }

    public final LicenseType getLicenseType() {
        return this.licenseType;
    }

    protected void prepareFile(File file) {
        this.licenseFile = this.licenseStore.createFileTask(file, this, this.getContext());
    }

    public final void stepForward() {
        this.addStep(this.licenseFile, true);
    }

    public final void cancelFile() {
        this.goToStep(this.licenseFile);
    }

    public final void setLicenseData(byte[] licenseData) {
        this.licenseData = licenseData;
        this.addStep(this.licenseFile, licenseData != null && licenseData.length > 0);
        this.stepBack();
    }
}
