/*
 * Provides a labeled drop-down that reports its changes through fireChanged, whether they come
 * from the user or from selectIndex and setText. setItems swaps the item list inside a locked
 * notifier and then picks the first entry.
 */
package nortania;

import java.util.Collections;
import java.util.List;

import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public class ComboField extends LabeledControl {
  private final Combo combo;
  private boolean enabled2 = true;

  public ComboField(String labelText, @NotNull Composite parent) {
    super(labelText, parent);
    combo = WidgetFactory.createCombo(parent);
    bindEditor(this, combo);
    combo.addSelectionListener(new ComboSelectionAdapter(this));
  }

  @NotNull
  @Override
  public Control getInputControl() {
    return combo;
  }

  @Override
  public boolean isReadOnly() {
    return true;
  }

  /**
   * The combo is enabled only when the editor and enabled2 are both true, while the label follows
   * the editor alone.
   */
  @Override
  protected void refresh() {
    boolean isEnabled = isEnabled();
    getInputControl().setEnabled(isEnabled && enabled2);
    if (label != null) label.setEnabled(isEnabled);
  }

  public int getItemCount() {
    return combo.getItemCount();
  }

  public int getSelectedIndex() {
    return combo.getSelectionIndex();
  }

  @NotNull
  public String getText() {
    return combo.getText();
  }

  public void setItems(List items) {
    // The notifier stays locked around the list swap and the first-entry select, and unlock sits
    // in finally so an exception cannot leave it locked.
    getNotifier().lock();
    try {
      if (items == null) items = Collections.emptyList();

      // Each element must be a String, since any other type makes toArray throw
      // ArrayStoreException. A null or empty list leaves the combo with no items and nothing
      // selected.
      String[] itemArray = (String[])items.toArray(new String[items.size()]);
      combo.setItems(itemArray);
      if (itemArray.length > 0) {
        combo.select(0);
      }
    } finally {
      getNotifier().unlock();
    }
  }

  public void selectIndex(int index) {
    // A programmatic select raises no SWT selection event, so the change is fired here explicitly.
    combo.select(index);
    fireChanged();
  }

  public void setText(String text) {
    combo.setText(text);
    fireChanged();
  }
}
