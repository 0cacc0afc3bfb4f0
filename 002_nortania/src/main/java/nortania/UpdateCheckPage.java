/*
 * Builds the preferences page where the user picks one of the three UpdateModes with radio
 * buttons. createControl makes the field, and configure, loadSettings and saveSettings all go
 * through it. They therefore need createControl to have run first.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.sync.gui.WidgetFactory;

/**
 * The preferences page of the automatic update check: download new builds, only tell about them, or do not check.
 */
public final class UpdateCheckPage implements PageContent
{
    private RadioGroupField modeField;

    @Override
    public String getTitle() {
        return Messages.checkForNewVersionTitle();
    }

    @Override
    public Control createControl(final Composite parent) {
        final Composite panel = WidgetFactory.createPanel(parent);
        final Spacing spacing = new Spacing();
        // The field only exists after this call; before it, the other methods would find modeField
        // null.
        this.modeField = RadioGroupField.createWithLayout("Automatic check for new versions", spacing, panel);
        this.modeField.addOption("Download new versions and ask to install them", UpdateMode.AUTOMATIC);
        this.modeField.addOption("Only tell about new versions", UpdateMode.NOTIFY);
        this.modeField.addOption("Do not check", UpdateMode.DISABLED);

        // The field goes in the top-left cell. The fill column and fill row take the extra space,
        // so the radio group stays at its preferred size.
        final TableGridLayout layout = TableGridLayout.create(panel);
        layout.addFixedColumn();
        layout.addFixedColumnSized2();
        layout.addFillColumn();
        layout.addFixedRow(0, spacing);
        layout.addFillRow();
        layout.placePanel(this.modeField, 0, 0, 1, 1);
        return panel;
    }

    @Override
    public void configure(final MnemonicAssigner assigner) {
        this.modeField.accept(assigner);
    }

    public void loadSettings(final UpdateSettings settings) {
        this.modeField.select(settings.getMode());
    }

    public void saveSettings(final UpdateSettings settings) {
        // getSelectedValue gives back the value passed to addOption for the chosen button, so the
        // cast yields one of the three modes.
        settings.setMode((UpdateMode)this.modeField.getSelectedValue());
    }
}
