/*
 * Builds a settings page of six editor checkboxes and copies their state to and from
 * EditorSettings. The last two boxes depend on the autoindent box: its listener calls
 * onEditorChanged, which enables or disables them through syncDependentOptions. loadSettings sets
 * all boxes with updates suppressed and then syncs once, and saveSettings writes the dependent
 * values only while autoindent is selected. createControl must run before the other methods, since
 * it creates the fields they use.
 */
package nortania;

import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class EditOptionsPage implements EditorListener {

    private CheckboxField homeEndOption;
    private CheckboxField beginLineOption;
    private CheckboxField cursorLimitOption;
    private CheckboxField autoIndentOption;
    private CheckboxField indentFromPreviousOption;
    private CheckboxField trimWhitespaceOption;
    /**
     * True only inside loadSettings, so change callbacks fired while the boxes are being set are
     * ignored.
     */
    private boolean suppressUpdates;

    @Override
    public void onEditorChanged(EditorBase editor) {
        if (editor == null) {
            throw new IllegalArgumentException("Argument " + "0" + " for @NotNull parameter must not be null");
        }
        if (suppressUpdates) {
            return;
        }
        syncDependentOptions();
    }

    public Control createControl(Composite parent) {
        Composite composite = WidgetFactory.createPanel(parent);
        homeEndOption = new CheckboxField("Home and end: operate on line, not the document", composite);
        beginLineOption =
                new CheckboxField("Begin of line: jump to first non-whitespace character", composite);
        cursorLimitOption =
                new CheckboxField("Left and right cursor moves: limit to current line", composite);
        autoIndentOption = new CheckboxField("Autoindent new lines", composite);
        indentFromPreviousOption =
                new CheckboxField("Use indentation from previous non-empty line", composite);
        trimWhitespaceOption = new CheckboxField("Trim whitespace", composite);
        // Only the autoindent box is watched, because its state alone decides whether the other
        // boxes are enabled.
        autoIndentOption.addListener(this);
        // Two columns: a glue column sized to its content and a fill column. Rows alternate fixed
        // rows and spacers, three spacers sized by character height and two by character width,
        // plus a final fixed row, giving eleven rows (0 to 10) with the checkboxes on the even
        // ones.
        TableGridLayout layout = TableGridLayout.create(composite);
        layout.addGlueColumnSized();
        layout.addFillColumn();
        for (int i = 0; i < 3; i++) {
            layout.addFixedRow();
            layout.addRowSizedByCharHeight();
        }
        for (int i = 0; i < 2; i++) {
            layout.addFixedRow();
            layout.addRowSizedByCharWidth();
        }
        layout.addFixedRow();
        layout.placeWrapper(homeEndOption, 0, 0, 1, 2);
        layout.placeWrapper(beginLineOption, 2, 0, 1, 2);
        layout.placeWrapper(cursorLimitOption, 4, 0, 1, 2);
        layout.placeWrapper(autoIndentOption, 6, 0, 1, 2);
        // The two dependent boxes sit only in column 1, so they appear indented under the
        // autoindent box while the first four span both columns.
        layout.placeWrapper(indentFromPreviousOption, 8, 1);
        layout.placeWrapper(trimWhitespaceOption, 10, 1);
        return composite;
    }

    public void loadDefaults(MnemonicAssigner assigner) {
        // Each field receives the assigner in on-screen order.
        homeEndOption.accept(assigner);
        beginLineOption.accept(assigner);
        cursorLimitOption.accept(assigner);
        autoIndentOption.accept(assigner);
        indentFromPreviousOption.accept(assigner);
        trimWhitespaceOption.accept(assigner);
    }

    public void loadSettings(EditorSettings settings) {
        suppressUpdates = true;
        try {
            homeEndOption.setSelected(settings.isAlternateMode());
            beginLineOption.setSelected(settings.isCaretNavigation());
            cursorLimitOption.setSelected(settings.isSmartHome());
            autoIndentOption.setSelected(settings.isAutoIndentEnabled());
            indentFromPreviousOption.setSelected(settings.isIndentMatchingEnabled());
            trimWhitespaceOption.setSelected(settings.isIndentSelectionEnabled());
        } finally {
            // Reset in finally so an exception from settings cannot leave updates suppressed.
            suppressUpdates = false;
        }
        syncDependentOptions();
    }

    public void saveSettings(EditorSettings settings) {
        settings.setHomeEndToLine(homeEndOption.isSelected());
        settings.setSmartHome(beginLineOption.isSelected());
        settings.setCursorLeftRightLimitToLine(cursorLimitOption.isSelected());
        boolean autoIndent = autoIndentOption.isSelected();
        settings.setSmartEnterAutoIndent(autoIndent);
        // When autoindent is off, the two dependent settings keep whatever values settings already
        // held.
        if (autoIndent) {
            settings.setSmartEnterIgnoreEmptyLines(indentFromPreviousOption.isSelected());
            settings.setSmartEnterDeleteWhitespace(trimWhitespaceOption.isSelected());
        }
    }

    private void syncDependentOptions() {
        boolean autoIndent = autoIndentOption.isSelected();
        indentFromPreviousOption.setEnabled2(autoIndent);
        trimWhitespaceOption.setEnabled2(autoIndent);
    }
}
