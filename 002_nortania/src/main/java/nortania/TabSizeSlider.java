/*
 * Labeled input made of a number label beside an SWT Scale limited to the values 1 to 16, both
 * inside a panel that getInputControl returns. The label is measured once while it shows "16", the
 * widest value, and that width becomes a fixed first column so the label never needs to resize.
 * updateLabel keeps the label in step with the scale after user moves, through SliderListener, and
 * after setValue.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Scale;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.ControlBounds;
import com.miratra.sync.gui.WidgetFactory;

public final class TabSizeSlider extends LabeledControl {
   private final Scale slider;
   private final Composite panel;
   private final Label valueLabel;

   public TabSizeSlider(String label, @NotNull Composite parent) {
      super(label, parent);
      panel = WidgetFactory.createPanel(parent);
      valueLabel = WidgetFactory.createLabel(String.valueOf(16), 131072, panel);
      // Measured before updateLabel replaces the text, so the column fits the widest value.
      int valueLabelWidth = ControlBounds.getPreferredSize(valueLabel).x;
      slider = new Scale(panel, 256);
      slider.setMinimum(1);
      slider.setMaximum(16);
      slider.setIncrement(1);
      slider.setPageIncrement(1);
      slider.addSelectionListener(new SliderListener(this));
      TableGridLayout layoutEngine = TableGridLayout.create(panel);
      layoutEngine.addFixedColumn(valueLabelWidth);
      layoutEngine.addFixedColumnSized2();
      layoutEngine.addFillColumn();
      layoutEngine.addFixedRow();
      layoutEngine.placeControl(valueLabel, 0, 0, false, true, false, true);
      layoutEngine.placeControl(slider, 0, 2, false, true, false, true);
      // Replaces the sizing text "16" with the real initial selection.
      updateLabel();
   }

   @Override
   @NotNull
   public Control getInputControl() {
      Composite panel2 = panel;
      return panel2;
   }

   public int getValue() {
      return slider.getSelection();
   }

   public void setValue(int value) {
      // Out-of-range values are clamped; for example, 0 becomes 1 and 20 becomes 16. A
      // programmatic setSelection raises no SWT selection event, so this path does not reach
      // fireChanged.
      slider.setSelection(RangeUtils.clamp(1, value, 16));
      updateLabel();
   }

   final void updateLabel() {
      valueLabel.setText(String.valueOf(getValue()));
   }
}
