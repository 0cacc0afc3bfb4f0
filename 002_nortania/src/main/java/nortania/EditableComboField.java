/*
 * Provides an editable combo editor whose text is read raw from the widget and whose item list can
 * be replaced without losing the typed text or the caret. The ComboTextListener that turns text
 * edits into change events is attached only in onFinish, not in the constructor.
 */
package nortania;

import java.util.List;

import com.miratra.sync.gui.ControlBounds;
import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public class EditableComboField extends TextInputBase {
  private final Combo combo;

  public EditableComboField(String label, @NotNull Composite parent) {
    super(label, parent);
    combo = createCombo(parent);
    bindEditor(this, combo);
    setVisibleItems(20);
    setPattern(" \t\r\n");
  }

  @Override
  public final void setValue(String value) {
    TextUtils.setText(value, combo);
  }

  @Override
  protected String getRawText() {
    return combo.getText();
  }

  @NotNull
  public Combo getCombo() {
    return combo;
  }

  @NotNull
  @Override
  public Control getInputControl() {
    return combo;
  }

  @Override
  protected void onFinish() {
    combo.addModifyListener(new ComboTextListener(this));
  }

  @Override
  public boolean isReadOnly() {
    return true;
  }

  @Override
  protected void refresh() {
    boolean enabled = isEnabled();
    if (label != null) label.setEnabled(enabled);
    combo.setEnabled(enabled);
  }

  /**
   * Selects the first item equal to value; if none matches, the value becomes the free text. For
   * items a and b, selectValue("b") selects index 1 and selectValue("c") sets the text to c.
   */
  public void selectValue(@NotNull String value) {
    String[] items = combo.getItems();
    int size = items.length;
    for (int i = 0; i < size; i++) {
      String item = items[i];
      if (Comparisons.equal(item, value)) {
        combo.select(i);
        return;
      }
    }
    combo.setText(value);
  }

  public void setVisibleItems(int count) {
    GuiUtils.setComboWidth(count, combo);
  }

  public void setItemsPreserving(@NotNull List values, boolean setFirst) {
    // The notifier stays locked for the whole replacement, with unlock in finally.
    getNotifier().lock();
    try {
      // A value of -1 means there is no caret to restore; the caret is read only when the combo
      // has text or items.
      int caretPos = -1;
      if (combo.getText().length() > 0 || combo.getItemCount() > 0) {
        caretPos = combo.getCaretPosition();
      }
      String oldText = getTextOrNull();

      // Every value must be a String, or toArray throws ArrayStoreException.
      combo.setItems((String[])values.toArray(new String[values.size()]));

      // With setFirst, the first new value replaces the text; an empty list falls back to reading
      // the text again after the item swap.
      if (setFirst) {
        if (values.size() > 0) {
          oldText = (String)values.get(0);
        } else {
          oldText = getTextOrNull();
        }
      }

      // The old text is written back after setItems so it survives the new list, and the caret is
      // then set as an empty selection at its old offset. Example: text abc with the caret at 2
      // and setFirst false comes back as text abc with the caret at 2.
      combo.setText(StringUtils.nullToEmpty(oldText));
      if (caretPos >= 0) {
        combo.setSelection(new Point(caretPos, caretPos));
      }
    } finally {
      getNotifier().unlock();
    }
  }

  public void addItem(@NotNull String value) {
    combo.add(value);
  }

  /**
   * Makes the combo wide enough for the given number of average characters.
   */
  public void setWidthInChars(int chars) {
    GC gc = new GC(combo);
    try {
      // Multiplies the average character width by chars and rounds up: 6.4 px by 12 chars gives
      // 76.8, so 77 px is passed as the width hint.
      int width = (int) Math.ceil(gc.getFontMetrics().getAverageCharacterWidth() * chars);
      ControlBounds.setSizeHint(combo, combo.computeSize(width, SWT.DEFAULT));
    } finally {
      // The GC holds a native graphics resource, so it is disposed even if measuring throws.
      gc.dispose();
    }
  }

  private Combo createCombo(Composite parent) {
    Combo combo = WidgetFactory.createCombo(parent);
    Diagnostics.logWarning();
    TextUtils.prepareControl(combo);
    return combo;
  }

  @Override
  public Control getControl() {
    return getCombo();
  }
}
