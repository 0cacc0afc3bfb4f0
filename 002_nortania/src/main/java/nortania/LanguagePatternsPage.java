/*
 * Dialog that edits the file patterns of one syntax highlighting entry. The title reads "Language:
 * name", or "Default" when the name is null. createContent builds the pattern field that
 * applyFilter, refresh and applyWith later read or write, so the content must exist before those
 * run. Applying copies the field's value into the existing entry and passes that same entry to the
 * handler. A null entry is rejected, since only editing is supported.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.WidgetFactory;

public final class LanguagePatternsPage extends AsyncDialog {

    /**
     * Created in createContent, and null before it runs.
     */
    private EmailField patternField;

    public LanguagePatternsPage(
            String name,
            ShellProvider shellProvider
    ) {
        super(
                (name != null) ?
                        String.format("Language: %s", name) :
                        "Default",
                SyntaxDisplayText.getFilePatternDescription(),
                "File Patterns",
                shellProvider
        );
        if (shellProvider == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null",
                    "1"
            ));
        }
    }

    protected void applyFilter(SyntaxHighlightingSettingsEntry entry) {
        if (entry == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null",
                    "0"
            ));
        }
        // Loads the entry's current pattern into the field.
        patternField.setValue(entry.getPattern());
    }

    @Override
    protected void refresh() {
        patternField.reset();
    }

    protected void applyWith(
            SyntaxHighlightingSettingsEntry entry,
            Handler handler
    ) {
        // Assertions.checkNotNull guards against a null entry with the message "Only edit is
        // supported". The entry is changed in place and then handed on.
        final SyntaxHighlightingSettingsEntry mutableValue = (SyntaxHighlightingSettingsEntry) Assertions.checkNotNull(
            entry,
            "Only edit is supported"
        );
        mutableValue.setPattern(patternField.getValue());
        handler.accept(mutableValue);
    }

    @Override
    protected Control createContent(Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null",
                    "0"
            ));
        }
        final Composite composite2 = WidgetFactory.createPanel(composite);
        patternField = EmailField.create(
                SyntaxDisplayText.getFilePatternLabel(),
                composite2
        );
        // The grid has three columns, the last filling the remaining width, and three rows, the
        // middle one sized by character width.
        final TableGridLayout layout = TableGridLayout.create(composite2);
        layout.addFixedColumn();
        layout.addFixedColumnSized2();
        layout.addFillColumn();
        layout.addFixedRow();
        layout.addRowSizedByCharWidth();
        layout.addFixedRow();
        // The pattern field goes at cell 0,0 and the hint label at cell 2,2.
        layout.placePanel(
                patternField,
                0,
                0
        );
        // The hint label's width argument is 400 scaled by the DPI factor, for example 800 at a
        // factor of 2.
        layout.placeControl(
                ControlFactory.createLabel(
                        SyntaxDisplayText.getFilePatternHint(),
                        QSwt.getResources().getSystemFont(),
                        400 * GuiUtils.getDpiFactor(composite2),
                        composite2
                ),
                2,
                2
        );
        if (composite2 == null) {
            throw new IllegalStateException(String.format(
                    "@NotNull method must not return null"
            ));
        }
        return composite2;
    }

    @Override
    protected void applyWith(
            Object obj,
            Handler handler
    ) {
        // Casts the dialog's value to an entry before applying it.
        applyWith((SyntaxHighlightingSettingsEntry) obj, handler);
    }

    @Override
    protected void applyValue(Object obj) {
        applyFilter((SyntaxHighlightingSettingsEntry) obj);
    }
}
