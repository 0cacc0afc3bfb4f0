/*
 * Adapts LicenseDialogBase for the register step. Loaded license bytes go straight into the
 * activation settings, readiness is read from the settings' disposed flag, and busy state is also
 * copied to the wizard logger.
 */
package nortania;

class LicenseFileLoader extends LicenseDialogBase {
    final LicenseActivation settings;
    final RegisterPage page;

    LicenseFileLoader(RegisterPage page, byte[] licenseData, LicenseUpdater updater, UpdateSchedule checker, ProxySettings proxySettings, LicenseTexts2 texts, LicenseContext licenseContext, ShellProvider context, boolean manualSelection, LicenseActivation settings) {
        super(licenseData, updater, checker, proxySettings, texts, licenseContext, context, manualSelection);
        this.page = page;
        this.settings = settings;
    }

    @Override
    protected void applyLicense(byte[] licenseData, boolean isNewLicense) {
        // The isNewLicense flag is not used; every load overwrites the activation's license data.
        this.settings.setLicenseData(licenseData);
    }

    @Override
    protected boolean isReady() {
        return this.settings.isDisposed();
    }

    @Override
    protected void setBusy(boolean busy) {
        // The base busy handling runs first, then the same flag goes to the logger. The cast means
        // the page's wizard must be a LicenseActivation, or a ClassCastException follows.
        super.setBusy(busy);
        ((LicenseActivation) this.page.getWizard()).getLogger().setFirstEnabled(busy);
    }

}
