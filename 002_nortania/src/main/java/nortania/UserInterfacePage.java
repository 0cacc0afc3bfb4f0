/*
 * "User Interface" preferences page that hands the date format settings to SettingsPanel2.
 * PreferencesDialog creates its control, loadSettings shows the current values, and saveSettings
 * writes them back on OK; saveSettings may throw ReportableException, which the dialog reports.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class UserInterfacePage implements PageContent
{
    private final SettingsPanel2 panel;

    public UserInterfacePage() {
        this.panel = new SettingsPanel2();
    }

    @Override
    public String getTitle() {
        return "User Interface";
    }

    @Override
    public Control createControl(final Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "0"
            }));
        }
        // Empty heading, plus a note that time format changes apply only to windows opened later.
        final Control control = this.panel.createControl("", "Note: Changes to these time format settings only apply to new opened windows.", parent);
        // Enforces the non-null result this method promises.
        if (control == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
        }
        return control;
    }

    @Override
    public void configure(final MnemonicAssigner mnemonics) {
        if (mnemonics == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "0"
            }));
        }
        // Mnemonics are handed to the panel.
        this.panel.applyState(mnemonics);
    }

    public void loadSettings(final DateFormatSettings dateFormat) {
        this.panel.showSettings(dateFormat);
    }

    public void saveSettings(final DateFormatSettings dateFormat) throws ReportableException {
        this.panel.saveSettings(dateFormat);
    }
}
