/*
 * Wizard step for supplying a purchased license file. It wraps a LicenseFileLoader created with no
 * initial license data and with manual selection off, which writes loaded bytes into the
 * LicenseActivation. The loader builds the page's controls, and going forward asks it to reload.
 */
package nortania;

import java.io.File;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class RegisterPage extends WizardStep {
    private final LicenseDialogBase loader;
    private final File licenseFile;

    public RegisterPage(File file, LicenseUpdater updater, UpdateSchedule checker, ProxySettings proxySettings, LicenseTexts2 texts, LicenseContext licenseContext, LicenseActivation activation, ShellProvider context) {
        super("Register", activation);
        this.licenseFile = file;
        this.loader = new LicenseFileLoader(this, null, updater, checker, proxySettings, texts, licenseContext, context, false, activation);
    }

    @Override
    public String getStepId() {
        // The step id is a full prompt sentence built from the product name.
        return "Please provide your " + AppPaths.getProductName() + " license file you've received by e-mail after purchase.";
    }

    @Override
    @NotNull
    public Control createControl(@NotNull Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", 0));
        } else {
            // Mnemonics are gathered while the loader builds its controls and assigned once at the
            // end, so all of them share one set.
            MnemonicAssigner mnemonics = MnemonicAssigner.createRoot();
            Control panel = this.loader.createControl(this.licenseFile, this.getContext(), true, mnemonics, parent);
            mnemonics.assignMnemonics();
            return panel;
        }
    }

    @Override
    public void goForward() {
        // Moving forward is delegated entirely to the loader's reload.
        this.loader.reload();
    }
}
