/*
 * Wizard page that shows a crash-reporting panel. When the user goes back, the panel's state is
 * written into the toggle settings before the page changes.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class LicensePage extends WizardPage
{

    public LicensePage(LicenseDialog setupdialog, final Toggleable sourceSettings)
    {
        super(PreferencesStrings.getCrashReportingTitle(), setupdialog);
        owner = sourceSettings;
        // The panel is created with an empty label, the default-value text and false.
        panel = new CrashFootprintPanel("", PreferencesStrings.getDefaultValue(), false);
    }

    @Override
    public String getStepId()
    {
        return PreferencesStrings.getCrashReportingDescription();
    }

    @Override
    public Control createControl(@NotNull Composite composite)
    {
        if(composite == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "0"
            }));
        Control control = panel.createControl(composite);

        // State is applied with a listener that is always enabled and gives empty text.
        panel.applyState(new LicensePageListener(this));

        // A null control from the panel raises IllegalStateException.
        if(control != null)
            return control;
        else
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
    }

    @Override
    public void goBack()
    {
        // Collecting comes first so the values are stored before the superclass changes the page.
        panel.collect(owner);
        super.goBack();
    }

    private final Toggleable owner;
    private final CrashFootprintPanel panel;
}
