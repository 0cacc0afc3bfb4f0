/*
 * Settings panel with a single "Open in" choice between a new window and the current window.
 * createControl must be called before isOpenInNewWindow or setChangeListener, because both use the
 * field it creates. When new windows are not allowed, the choice is disabled and fixed to current
 * window; otherwise it is enabled with new window preselected.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.sync.gui.WidgetFactory;

public final class OpenInSettingsPage
{
    private final boolean allowNewWindow;
    /**
     * Null until createControl runs.
     */
    private BooleanChoiceField openInCombo;

    public OpenInSettingsPage(final boolean allowNewWindow) {
        this.allowNewWindow = allowNewWindow;
    }

    public boolean isOpenInNewWindow() {
        return this.openInCombo.getValue();
    }

    public Control createControl(final Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "0"
            }));
        }
        final Composite composite = WidgetFactory.createPanel(parent);
        this.openInCombo = BooleanChoiceField.create("Open in", "New window", "Current window", false, composite);
        // The constructor flag alone decides both the enabled state and the starting value.
        if (this.allowNewWindow) {
            this.openInCombo.setEnabled2(true);
            this.openInCombo.setValue(true);
        }
        else {
            this.openInCombo.setEnabled2(false);
            this.openInCombo.setValue(false);
        }
        // Three fixed columns and one fixed row; the choice field goes in the first cell.
        final TableGridLayout layout = TableGridLayout.create(composite);
        layout.addFixedColumn();
        layout.addFixedColumnSized2();
        layout.addFixedColumn();
        layout.addFixedRow();
        layout.placePanel(this.openInCombo, 0, 0);
        return composite;
    }

    public void setChangeListener(final MnemonicAssigner mnemonics) {
        if (mnemonics == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "0"
            }));
        }
        // The field registers its mnemonics through accept.
        this.openInCombo.accept(mnemonics);
    }
}
