/*
 * Builds and drives the date and time pattern section of a settings panel. createControl must run
 * first. It creates the two FormatPatternField objects, each tied to a FormattedDateField that
 * shows the current moment as an example, lays everything out in a grid, and returns the panel.
 * showSettings copies a DateFormatSettings into the fields, saveSettings writes the processed
 * field texts back, and applyState passes both fields to a mnemonic assigner.
 */
package nortania;

import java.util.Date;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.WidgetFactory;

public final class SettingsPanel2 {
  /**
   * Null until createControl runs, so the other methods depend on it having been called.
   */
  private FormatPatternField dateFormatField;
  private FormatPatternField timeFormatField;

  public void showSettings(DateFormatSettings settings) {
    dateFormatField.setFormat(settings.getDatePattern());
    timeFormatField.setFormat(settings.getTimePattern());
  }

  public Control createControl(String controlPrefix, String exampleText, Composite parent) {
    final Composite panel = WidgetFactory.createPanel(parent);

    // A single Date feeds both examples, so they show the same instant.
    final Date now = new Date();
    // The same text is given to both example fields as their invalid-format text.
    final String exampleInvalidFormat = "<invalid format>";
    final FormattedDateField dateExampleField = new FormattedDateField("Example",
        now, exampleInvalidFormat, false, panel);
    dateFormatField = new FormatPatternField("Date Format" + controlPrefix, dateExampleField, false, panel);

    final FormattedDateField timeExampleField = new FormattedDateField("Example", now, exampleInvalidFormat, true, panel);
    timeFormatField = new FormatPatternField("Time Format" + controlPrefix, timeExampleField, true, panel);

    final Control exampleLabel = ControlFactory.createLabel(exampleText,
        QSwt.getResources().getSystemFont(), 400 * GuiUtils.getDpiFactor(panel), panel);

    // Seven columns: for the date group and then the time group, a fixed column, a sized column
    // and a glue column, with one sized column between the groups. The five rows alternate fixed
    // rows and character-width rows.
    final TableGridLayout layout = TableGridLayout.create(panel);
    layout.addFixedColumn();
    layout.addFixedColumnSized2();
    layout.addGlueColumn();
    layout.addFixedColumnSized();
    layout.addFixedColumn();
    layout.addFixedColumnSized2();
    layout.addGlueColumn();
    layout.addFixedRow();
    layout.addRowSizedByCharWidth();
    layout.addFixedRow();
    layout.addRowSizedByCharWidth();
    layout.addFixedRow();

    // Date parts start at offset 0 and time parts at offset 4, the first fixed column of the
    // second group. The example fields sit two rows below their pattern fields, and the
    // explanation label spans all seven columns in the last row.
    layout.placePanel(dateFormatField, 0, 0);
    layout.placePanel(timeFormatField, 0, 4);
    layout.placePanel(dateExampleField, 2, 0);
    layout.placePanel(timeExampleField, 2, 4);
    layout.placeControl(exampleLabel, 4, 0, 1, 7);

    // Runs after every placement, so the tab order can follow the final layout.
    layout.fixTabOrder();

    return panel;
  }

  public void applyState(MnemonicAssigner assigner) {
    dateFormatField.accept(assigner);
    timeFormatField.accept(assigner);
  }

  public void saveSettings(DateFormatSettings settings) throws ReportableException {
    // The date pattern is stored before the time text is processed. If the time field throws, the
    // new date pattern is already applied.
    settings.setDatePattern(dateFormatField.getProcessedText());
    settings.setTimePattern(timeFormatField.getProcessedText());
  }
}
