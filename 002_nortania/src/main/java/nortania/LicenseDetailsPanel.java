/*
 * Builds a read-only or editable panel of license fields in a table grid. Name, address and e-mail
 * always appear, followed by user count and date rows that depend on the license state. Every
 * field goes into the same label column on a fixed row, with a character-height spacer row before
 * each field after the first. Subclasses can append rows through addExtraRows, which runs last
 * with the same grid.
 */
package nortania;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import org.eclipse.swt.widgets.Composite;

import com.miratra.sync.gui.WidgetFactory;

public class LicenseDetailsPanel {
    /**
     * Medium-style US date format shared by all instances for every date row.
     */
    public static final DateFormat dateFormat;
    private final UpdateState license;
    private final LicensePolicy licenseType;
    private final boolean editable;

    static {
        dateFormat = DateFormat.getDateInstance(2, Locale.US);
    }

    public LicenseDetailsPanel(UpdateState license, LicensePolicy licenseType, boolean editable) {
        this.license = license;
        this.licenseType = licenseType;
        this.editable = editable;
    }

    public final Composite createPanel(Composite parent) {
        Composite panel = WidgetFactory.createPanel(parent);
        StringBuilder nameText = new StringBuilder();
        // An unlimited license shows "Unlicensed" followed by evaluation details that
        // UpdateSchedule appends; any other license shows the licensee name.
        if (!this.license.isUnlimited()) {
            nameText.append(this.license.getLicenseeName());
        } else {
            nameText.append("Unlicensed");
            UpdateSchedule.appendEvaluationInfo(this.license, this.licenseType, nameText, dateFormat);
        }

        TextField nameField = this.addRow("Name", nameText.toString(), panel);
        TextField addressField = this.addRow("Address", this.license.getAddress(), panel);
        TextField emailField = this.addRow("E-Mail", this.license.getEmail(), panel);
        TableGridLayout grid = TableGridLayout.create(panel);
        int labelColumn = grid.addFixedColumn();
        grid.addFixedColumnSized2();
        grid.addFillColumn();
        grid.placePanel(nameField, grid.addFixedRow(), labelColumn);
        grid.addRowSizedByCharWidth();
        grid.placePanel(addressField, grid.addFixedRow(), labelColumn);
        grid.addRowSizedByCharWidth();
        grid.placePanel(emailField, grid.addFixedRow(), labelColumn);
        // User count appears only for a license with an expiry and no demo period. For an
        // enterprise license it appears only when the count is non-zero.
        if (this.license.hasExpiry() && !this.license.hasDemoPeriod() && (!this.license.isEnterprise() || this.license.getLicenseCount() != 0)) {
            grid.addRowSizedByCharWidth();
            TextField userCountField = this.addRow("User Count", String.valueOf(this.license.getLicenseCount()), panel);
            grid.placePanel(userCountField, grid.addFixedRow(), labelColumn);
        }

        // A subscribed license shows only its subscription end date, which must be non-null; all
        // the other date rows are skipped.
        if (this.license.isSubscribed()) {
            this.addDateRow("Subscription Until", (Date) Assertions.checkNotNull(this.license.getSubscriptionTo()), labelColumn, grid, panel);
        } else {
            Date freeUpdatesUntil = this.license.getFreeUpdatesUntil();
            Date demoUntil = this.license.getDemoUntil();
            // The free-updates date takes precedence: the demo date appears only without it, and
            // support appears only alongside it.
            if (freeUpdatesUntil != null) {
                this.addDateRow("Free Updates Until", freeUpdatesUntil, labelColumn, grid, panel);
                Date supportUntil = this.license.getSupportUntil();
                if (supportUntil != null) {
                    this.addDateRow("Support Until", supportUntil, labelColumn, grid, panel);
                }
            } else if (demoUntil != null) {
                this.addDateRow("Demo Until", demoUntil, labelColumn, grid, panel);
            }

            Date validUntil = this.license.getValidUntil();
            if (validUntil != null) {
                this.addDateRow("Valid Until", validUntil, labelColumn, grid, panel);
            }
        }

        this.addExtraRows(grid, this.license, panel);
        return panel;
    }

    protected void addExtraRows(TableGridLayout grid, UpdateState licenseInfo, Composite composite) {
    }

    protected final TextField addRow(String label, String value, Composite composite) {
        // Editable panels get a plain text field, others the sized variant; both receive the value
        // as text.
        TextField editor = this.editable ? TextField.create(label, composite) : TextField.createSized(label, composite);
        editor.setText(value);
        return editor;
    }

    private void addDateRow(String label, Date date, int column, TableGridLayout grid, Composite composite) {
        grid.addRowSizedByCharWidth();
        TextField field = this.addRow(label, dateFormat.format(date), composite);
        grid.placePanel(field, grid.addFixedRow(), column);
    }
}
