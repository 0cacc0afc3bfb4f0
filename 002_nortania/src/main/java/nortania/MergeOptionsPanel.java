/*
 * Options page for merge colours, with a grid of swatches for foreground, background, change and
 * conflict colours, a current-line highlight toggle, one swatch per syntax style and a reset
 * button. createControls must run first, because every control field is null until then and load,
 * save, attachTo and updateHighlightEnabled all dereference them. load copies settings into the
 * swatches and save writes them back, and the comment swatch exists only when the panel is
 * extended.
 */
package nortania;

import com.miratra.sync.gui.LayoutMetrics;
import com.miratra.sync.gui.WidgetFactory;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public final class MergeOptionsPanel {

    /**
     * When true, createControls also builds the comment background swatch; otherwise extraOption
     * stays null and every use of it is guarded.
     */
    private final boolean extended;

    private ColorSwatchButton firstOption;
    private ColorSwatchButton secondOption;
    private ColorSwatchButton thirdOption;
    private ColorSwatchButton fourthOption;
    private ColorSwatchButton fifthOption;
    private ColorSwatchButton sixthOption;
    private ColorSwatchButton seventhOption;
    private ColorSwatchButton eighthOption;
    private ColorSwatchButton ninthOption;
    private ColorSwatchButton tenthOption;
    private ColorSwatchButton eleventhOption;
    private ColorSwatchButton extraOption;
    private CheckboxField highlightCurrentLine;
    private ColorSwatchButton tailOption;
    /**
     * Maps each SyntaxStyle to its ColorSwatchButton in the order of SyntaxStyle.ALL, which also
     * sets the grid order of the style swatches.
     */
    private Map categoryFields;
    private Button defaultsButton;

    public MergeOptionsPanel(boolean extended) {
        this.extended = extended;
    }

    public void load(ConflictColorSettings settings, SyntaxHighlightingSettings highlightSettings) {
        firstOption.setColor(settings.getForegroundText());
        secondOption.setColor(settings.getForegroundGutter());
        thirdOption.setColor(settings.getForegroundWhitespace());
        fourthOption.setColor(settings.getForegroundTrailingWhitespace());
        fifthOption.setColor(settings.getBackgroundEditable());
        sixthOption.setColor(settings.getBackgroundReadOnly());
        seventhOption.setColor(settings.getBackgroundGutter());
        eighthOption.setColor(settings.getModifiedBackground());
        ninthOption.setColor(settings.getAddedBackground());
        tenthOption.setColor(settings.getRemovedBackground());
        eleventhOption.setColor(settings.getConflictColor());
        // The checkbox is ticked only when a current-line colour is set, but the swatch is loaded
        // from the background current-line colour either way.
        highlightCurrentLine.setSelected(settings.getCurrentLineColor() != null);
        tailOption.setColor(settings.getBackgroundCurrentLine());
        if (extraOption != null) {
            extraOption.setColor(settings.getBackgroundComment());
        }

        // Each style in SyntaxStyle.ALL needs a swatch in categoryFields, and createControls
        // builds one for every style from the same list.
        for (final SyntaxStyle style : (List<SyntaxStyle>) SyntaxStyle.ALL) {
            ((ColorSwatchButton) categoryFields.get(style)).setColor(highlightSettings.getColor(style));
        }
        // Refreshes the current-line swatch's enabled state to match the checkbox value just
        // loaded.
        updateHighlightEnabled();
    }

    /**
     * Writes each swatch back to the matching settings field, mirroring load, and looks up style
     * swatches through categoryFields.
     */
    public void save(ConflictColorSettings settings, SyntaxHighlightingSettings highlightSettings) {
        settings.setForegroundText(firstOption.getColor());
        settings.setForegroundGutter(secondOption.getColor());
        settings.setForegroundWhitespace(thirdOption.getColor());
        settings.setForegroundTrailingWhitespace(fourthOption.getColor());
        settings.setBackgroundEditable(fifthOption.getColor());
        settings.setBackgroundReadOnly(sixthOption.getColor());
        settings.setBackgroundGutter(seventhOption.getColor());
        settings.setModifiedBackground(eighthOption.getColor());
        settings.setAddedBackground(ninthOption.getColor());
        settings.setRemovedBackground(tenthOption.getColor());
        settings.setConflictColor(eleventhOption.getColor());

        // The current-line colour is written only while highlighting is on, so a colour picked
        // with the box cleared is not saved.
        final boolean flag = highlightCurrentLine.isSelected();
        settings.setHighlightCurrentLine(flag);
        if (flag) {
            settings.setBackgroundCurrentLine(tailOption.getColor());
        }
        if (extraOption != null) {
            settings.setBackgroundComment(extraOption.getColor());
        }

        for (final SyntaxStyle style : (List<SyntaxStyle>) SyntaxStyle.ALL) {
            highlightSettings.setColor(style, ((ColorSwatchButton) categoryFields.get(style)).getColor());
        }
    }

    public void createControls(Composite parent) {
        final Composite panel = WidgetFactory.createPanel(parent);

        firstOption = new ColorSwatchButton(CompareLabels.textLabel(), panel);
        secondOption = new ColorSwatchButton(CompareLabels.gutterLabel(), panel);
        thirdOption = new ColorSwatchButton(CompareLabels.whitespaceLabel(), panel);
        fourthOption = new ColorSwatchButton(CompareLabels.trailingWhitespaceLabel(), panel);
        fifthOption = new ColorSwatchButton(CompareLabels.editableLabel(), panel);
        sixthOption = new ColorSwatchButton(CompareLabels.readOnlyLabel(), panel);
        seventhOption = new ColorSwatchButton(CompareLabels.gutterLabel(), panel);

        if (extended) {
            extraOption = new ColorSwatchButton(CompareLabels.commentLabel(), panel);
        }

        eighthOption = new ColorSwatchButton(CompareLabels.modifiedLabel(), panel);
        ninthOption = new ColorSwatchButton(CompareLabels.addedLabel(), panel);
        tenthOption = new ColorSwatchButton(CompareLabels.removedLabel(), panel);
        eleventhOption = new ColorSwatchButton(MergeLabels.getConflictLabel(), panel);
        highlightCurrentLine = new CheckboxField("Highlight current line", panel);
        tailOption = new ColorSwatchButton(CompareLabels.currentLineLabel(), panel);

        // LinkedHashMap keeps insertion order, so the values loop below places the swatches in
        // SyntaxStyle.ALL order.
        categoryFields = new LinkedHashMap();
        for (final SyntaxStyle style : (List<SyntaxStyle>) SyntaxStyle.ALL) {
            final ColorSwatchButton button = new ColorSwatchButton(SyntaxDisplayText.getDisplayName(style), panel);
            categoryFields.put(style, button);
        }

        // The reset button runs a ResetSettingsAction that reloads this panel from default
        // settings.
        defaultsButton = ComponentFactory.createButton(new ResetSettingsAction(this, MergeLabels.getResetLabel()), panel);
        // The listener keeps the current-line swatch enabled only while the box is ticked, and the
        // direct call sets the starting state.
        highlightCurrentLine.addListener(new HighlightToggleListener(this));
        updateHighlightEnabled();

        final Spacing spacing = new Spacing();
        final TableGridLayout configurator = TableGridLayout.create(panel);

        // Seven columns and twenty-three rows are declared here, and the placement calls below use
        // column indices 0 to 6 and row indices 0 to 22.
        configurator.addFixedColumn(0, spacing);
        configurator.addFixedColumnSized();
        configurator.addFixedColumn(0, spacing);
        configurator.addFixedColumnSized();
        configurator.addFixedColumn(0, spacing);
        configurator.addFixedColumnSized();
        configurator.addFixedColumn(0, spacing);

        configurator.addFixedRow();
        configurator.addRowSizedByCharWidth();
        configurator.addFixedRow();

        configurator.addRowSizedByCharHeight();
        configurator.addFixedRow();
        configurator.addRowSizedByCharWidth();
        configurator.addFixedRow();
        configurator.addRowSizedByCharWidth();
        configurator.addFixedRow();
        configurator.addRowSizedByCharWidth();

        configurator.addFixedRow();
        configurator.addRowSizedByCharHeight();
        configurator.addFixedRow();
        configurator.addRowSizedByCharWidth();
        configurator.addFixedRow();
        configurator.addRowSizedByCharWidth();
        configurator.addFixedRow();
        configurator.addRowSizedByCharWidth();

        configurator.addFixedRow();
        configurator.addRowSizedByCharWidth();
        configurator.addFixedRow();
        configurator.addFillRow(LayoutMetrics.getDefault().getRowHeight());
        configurator.addFixedRow();

        // Group labels are placed at column 0 with a 1 by 7 extent, matching the seven declared
        // columns, and swatches use the even columns 0, 2, 4 and 6.
        configurator.placeLabel(CompareLabels.foregroundGroupName(), 0, 0, 1, 7);
        configurator.placeControl(firstOption.getControl(), 2, 0);
        configurator.placeControl(secondOption.getControl(), 2, 2);
        configurator.placeControl(thirdOption.getControl(), 2, 4);
        configurator.placeControl(fourthOption.getControl(), 2, 6);

        configurator.placeLabel(CompareLabels.backgroundLabel(), 4, 0, 1, 7);
        configurator.placeControl(fifthOption.getControl(), 6, 0);
        configurator.placeControl(sixthOption.getControl(), 6, 2);
        configurator.placeControl(seventhOption.getControl(), 6, 4);

        if (extraOption != null) {
            configurator.placeControl(extraOption.getControl(), 6, 6);
        }

        configurator.placeControl(eighthOption.getControl(), 8, 0);
        configurator.placeControl(ninthOption.getControl(), 8, 2);
        configurator.placeControl(tenthOption.getControl(), 8, 4);
        configurator.placeControl(eleventhOption.getControl(), 8, 6);

        configurator.placeWrapper(highlightCurrentLine, 10, 0);
        configurator.placeControl(tailOption.getControl(), 10, 2);

        configurator.placeLabel(SyntaxDisplayText.getCategoryName(), 12, 0, 1, 7);

        int index = 0;
        for (final ColorSwatchButton button : (Collection<ColorSwatchButton>) categoryFields.values()) {
            // Swatches go four per row on every other row starting at 14, so the sixth style
            // (index 5) lands in row 14 + 2 * 1 = 16, column 2 * 1 = 2.
            configurator.placeControl(button.getControl(), 14 + 2 * (index / 4), 2 * (index % 4));
            index++;
        }

        // The reset button goes in the last row, 22.
        configurator.placeControl(defaultsButton, 22, 0, 1, 7, true, true, true, false);
    }

    public void attachTo(MnemonicAssigner assigner) {
        // Only the checkbox and the reset button are handed to the mnemonic assigner; the swatches
        // are not.
        highlightCurrentLine.accept(assigner);
        assigner.addButton(defaultsButton);
    }

    final void updateHighlightEnabled() {
        tailOption.setEnabled(highlightCurrentLine.isSelected());
    }
}
