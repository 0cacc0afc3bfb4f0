/*
 * Button action that reinstalls the license bytes captured at creation, through the owning
 * dialog's installLicense.
 */
package nortania;

class RetryButton extends ActionBase {
    final byte[] savedLicense;
    final LicenseDialogBase owner;

    RetryButton(LicenseDialogBase owner, String label, byte[] savedLicense) {
        super(label);
        this.owner = owner;
        this.savedLicense = savedLicense;
    }

    @Override
    protected void run() {
        this.owner.installLicense(this.savedLicense);
    }
}
