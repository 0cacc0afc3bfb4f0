/*
 * Builds a grid with a tab-size slider, a three-choice whitespace selector and a line-numbers
 * checkbox, and copies values between these widgets and a TextViewSettings. createControl must run
 * before applySettings, readSettings or loadState, because it creates the widgets those methods
 * use. The whitespace choices map to the integers 0, 1 and 2 that TextViewSettings stores.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.WidgetFactory;

public class SettingsPanel {
   private TabSizeSlider tabSizeSlider;
   private RadioGroupField whitespacesSelector;
   private CheckboxField showLineNumbersCheckbox;

   public void applySettings(@NotNull TextViewSettings settings) {
      tabSizeSlider.setValue(settings.getTabSize());
      // getWhitespaces maps any stored value other than 1 or 2 to 0, so the key passed here is
      // always one of the three option values.
      whitespacesSelector.select(Integer.valueOf(settings.getWhitespaces()));
      showLineNumbersCheckbox.setSelected(settings.getShowLineNumbers());
   }

   public void readSettings(@NotNull TextViewSettings settings) {
      settings.setTabSize(tabSizeSlider.getValue());
      // The cast expects one of the Integer option values. With no selection, the null result
      // would fail when it is unboxed for setWhitespaces.
      settings.setWhitespaces((Integer)whitespacesSelector.getSelectedValue());
      settings.setShowLineNumbers(showLineNumbersCheckbox.isSelected());
   }

   @NotNull
   public Control createControl(Composite parent) {
      Composite panel = WidgetFactory.createPanel(parent);
      tabSizeSlider = new TabSizeSlider(SettingsLabels.getTabSizeLabel(), panel);
      // Created with HashStrategy.EQUALITY. The keys later passed to select come from
      // Integer.valueOf and are different objects from the new Integer values added as options.
      whitespacesSelector = RadioGroupField.create(SettingsLabels.getShowWhitespacesLabel(), HashStrategy.EQUALITY, panel);
      whitespacesSelector.addOption("None", new Integer(0));
      whitespacesSelector.addOption("All", new Integer(1));
      whitespacesSelector.addOption("Trailing and changed", new Integer(2));
      showLineNumbersCheckbox = new CheckboxField(SettingsLabels.getShowLineNumbersLabel(), panel);
      // Declares four columns and five rows. The fields are placed at first indices 0, 2 and 4,
      // which leaves the character-width rows 1 and 3 between them. The checkbox placement also
      // passes a 1 by 4 span that matches the four columns.
      TableGridLayout layout = TableGridLayout.create(panel);
      layout.addFixedColumn();
      layout.addFixedColumnSized2();
      layout.addGlueColumn();
      layout.addGlueColumn();
      layout.addFixedRow();
      layout.addRowSizedByCharWidth();
      layout.addFixedRow();
      layout.addRowSizedByCharWidth();
      layout.addFixedRow();
      layout.placePanel(tabSizeSlider, 0, 0);
      layout.placePanel(whitespacesSelector, 2, 0);
      layout.placeWrapper(showLineNumbersCheckbox, 4, 0, 1, 4);
      return panel;
   }

   /**
    * Each field accepts the same MnemonicAssigner in turn, from top to bottom.
    */
   public void loadState(@NotNull MnemonicAssigner session) {
      tabSizeSlider.accept(session);
      whitespacesSelector.accept(session);
      showLineNumbersCheckbox.accept(session);
   }
}
