/*
 * Settings panel for comparison options. In two-pane mode it has ignore-whitespace and ignore-case
 * checkboxes; in every mode it has a radio group choosing the inner-line word mode and a trim
 * checkbox. createControls must run before updateFrom, saveTo or applyTheme, since those use the
 * radio group and the trim checkbox without null checks. updateFrom copies a CompareEditorSettings
 * into the widgets and saveTo writes them back, and each also passes the text settings to the base
 * class. The static create wraps a new TabbedCompareView in a SettingsCommand.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;

import com.miratra.sync.gui.WidgetFactory;

public class ComparePanel extends SettingsPanel {

  private final boolean myTwoPane;
  private CheckboxField myLeftEditor;
  private CheckboxField myRightEditor;
  private CheckboxField myCenterEditor;
  private RadioGroupField myChangesTree;

  /**
   * All three arguments are required. The cloner and listener are passed to a new
   * TabbedCompareView, which the returned command wraps together with the shell provider.
   */
  public static ActionBase create(ViewListener listener, ObjectCloner editor, ShellProvider shell) {
    if (listener == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    if (editor == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    if (shell == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
    }

    SettingsCommand command = new SettingsCommand(new TabbedCompareView(editor, listener), shell);
    return command;
  }

  public ComparePanel(boolean twoPane) {
    myTwoPane = twoPane;
  }

  public void updateFrom(CompareEditorSettings settings) {
    if (settings == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    super.applySettings(settings.getTextSettings());

    myChangesTree.select(settings.getInnerLineComparisonType());

    // The two checkboxes exist only in two-pane mode; otherwise they are null and skipped.
    if (myLeftEditor != null && myRightEditor != null) {
      myLeftEditor.setSelected(settings.isIgnoreWhitespaces());
      myRightEditor.setSelected(settings.isIgnoreCaseChanges());
    }

    myCenterEditor.setSelected(settings.isTrimInnerLineChanges());
  }

  public void saveTo(CompareEditorSettings settings) {
    if (settings == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    super.readSettings(settings.getTextSettings());

    // The cast holds because createControls adds only WordMode values as options.
    settings.setInnerLineComparisonType((WordMode)myChangesTree.getSelectedValue());

    if (myLeftEditor != null && myRightEditor != null) {
      settings.getIgnoreWhitespacesFlag().setValue(myLeftEditor.isSelected());
      settings.getIgnoreCaseFlag().setValue(myRightEditor.isSelected());
    }

    settings.getTrimInnerLineFlag().setValue(myCenterEditor.isSelected());
  }

  public void createControls(Composite parent) {
    Composite panel = WidgetFactory.createPanel(parent);

    Spacing g = new Spacing();

    // In single-pane mode the checkboxes are never created, so the fields stay null.
    if (myTwoPane) {
      myLeftEditor = new CheckboxField(CompareLabels.ignoreWhitespaceText(), panel);
      myRightEditor = new CheckboxField(CompareLabels.ignoreCaseText(), panel);
    }

    myChangesTree = RadioGroupField.createWithLayout(CompareLabels.innerLineComparisonTitle(), g, panel);
    myChangesTree.addOption(WordMode.ALPHANUMERIC);
    myChangesTree.addOption(WordMode.CHARACTER);
    myChangesTree.addOption(WordMode.CPP);
    myChangesTree.addOption(WordMode.JAVA);
    myChangesTree.addOption(WordMode.OFF);

    myCenterEditor = new CheckboxField(CompareLabels.trimInnerLineLabel(), panel);

    // Single-pane layout: three columns and four rows. The radio group starts at row 0 and the
    // trim checkbox sits in row 3, the last fill row, spanning three columns.
    if (!myTwoPane) {
      TableGridLayout layout = TableGridLayout.create(panel);
      layout.addFixedColumn();
      layout.addFixedColumnSized2();
      layout.addFillColumn();

      layout.addFixedRow(0, g);
      layout.addGlueRow();
      layout.addRowSizedByCharWidth();
      layout.addFillRow();

      layout.placePanel(myChangesTree, 0, 0, 2, 1);

      layout.placeControl(myCenterEditor.getInputControl(), 3, 0, 1, 3);

      // Returning here keeps the two-pane layout below from also being applied to the same panel.
      return;
    }

    // The first index counts rows in the order they are added: 0 fill, 1 char-width, 2 fill, 3
    // char-width, 4 fixed, 5 glue, 6 char-width, 7 fill. So the checkboxes land in rows 0 and 2,
    // the radio group in row 4 and the trim checkbox in row 7.
    TableGridLayout layout = TableGridLayout.create(panel);

    layout.addFixedColumn();
    layout.addFixedColumnSized2();
    layout.addFillColumn();

    layout.addFillRow();
    layout.addRowSizedByCharWidth();
    layout.addFillRow();

    layout.addRowSizedByCharWidth();
    layout.addFixedRow(0, g);
    layout.addGlueRow();
    layout.addRowSizedByCharWidth();
    layout.addFillRow();

    layout.placeControl(myLeftEditor.getInputControl(), 0, 0, 1, 3);
    layout.placeControl(myRightEditor.getInputControl(), 2, 0, 1, 3);

    layout.placePanel(myChangesTree, 4, 0, 2, 1);

    layout.placeControl(myCenterEditor.getInputControl(), 7, 0, 1, 3);
  }

  public void applyTheme(MnemonicAssigner accessor) {
    if (accessor == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // The optional checkboxes are handed the assigner only in two-pane mode, where they exist.
    if (myLeftEditor != null && myRightEditor != null) {
      myLeftEditor.accept(accessor);
      myRightEditor.accept(accessor);
    }

    myChangesTree.accept(accessor);
    myCenterEditor.accept(accessor);
  }
}
