/*
 * Provides a labeled group of radio buttons on a panel, each tied to a value, and keeps the value
 * of the chosen button in selectedValue. The buttons share one ButtonConfigurer, whose per-button
 * handlers call onButtonSelected on a user choice and always fire a change. select instead looks
 * the value up through the matcher, selects programmatically, and fires only when the stored
 * reference changes. The vertical flag picks a VerticalPlacer or HorizontalPlacer to lay the
 * buttons out.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.miratra.sync.gui.ButtonConfigurer;
import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.Labeled;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RadioGroupField extends LabeledControl {
  /**
   * Enables each button separately in refresh, so invalid options stay disabled.
   */
  private final EnablementManager state = new EnablementManager();
  private final List options = new ArrayList();
  private final ButtonConfigurer selectionListeners = new ButtonConfigurer();

  private final Composite container;
  private final ButtonPlacer layout;
  /**
   * Compares option values in select; create lets the caller choose it, while createWithLayout
   * uses identity.
   */
  private final Equivalence matcher;

  private Object selectedValue;

  public static RadioGroupField create(String labelText, @NotNull HashStrategy matcher, @NotNull Composite parent) {
    // Uses a horizontal placer with no spacing.
    return new RadioGroupField(labelText, false, matcher, null, parent);
  }

  public static RadioGroupField createWithLayout(String labelText, @NotNull Spacing spacing, @NotNull Composite parent) {
    // Uses a vertical placer with the given spacing and identity matching.
    return new RadioGroupField(labelText, true, HashStrategy.IDENTITY, spacing, parent);
  }

  protected RadioGroupField(@Nullable String label, boolean vertical, @NotNull Equivalence matcher, Spacing spacing, @NotNull Composite composite) {
    super(label, composite);
    this.matcher = matcher;
    this.container = WidgetFactory.createPanel(composite);
    this.layout = vertical ? (ButtonPlacer)new VerticalPlacer(container, spacing) : new HorizontalPlacer(container);
  }

  @NotNull
  @Override
  public final Control getInputControl() {
    return container;
  }

  @Override
  protected void refresh() {
    boolean enabled = isEnabled();
    this.getLabelControl().setEnabled(enabled);

    for (Iterator iterator = options.iterator(); iterator.hasNext();) {
      ButtonEntry entry = (ButtonEntry)iterator.next();

      // A button is enabled only when its entry is valid and the group itself is enabled.
      state.setControlEnabled(entry.getButton(), entry.isValid() && enabled);
    }
  }

  @Override
  public void focus() {
    if (shouldSkipFocus()) return;
    // Focus goes to the selected button, or into the panel when none is selected.
    Button focus = findSelectedButton();
    GuiUtils.focusFirst(focus != null ? (Control)focus : getInputControl());
  }

  @Override
  public void accept(@NotNull MnemonicAssigner acceptor) {
    for (Iterator iterator = options.iterator(); iterator.hasNext();) {
      ButtonEntry entry = (ButtonEntry)iterator.next();

      acceptor.addButton(entry.getButton());
    }
  }

  public Object getSelectedValue() {
    return selectedValue;
  }

  /**
   * Throws IllegalArgumentException, from findOption, when no option matches value.
   */
  public void select(Object value) {
    ButtonEntry entry = findOption(value);
    setSelected(entry.getButton(), value);
  }

  public void addOption(Labeled labeled) {
    addOption(labeled.getLabel(), labeled);
  }

  public void addOption(String label, Object value) {
    Button button = WidgetFactory.createRadioButton(label, this.selectionListeners, container);
    bindEditor(this, button);
    this.layout.place(button);
    this.selectionListeners.addSelectionHandler(new ButtonSelectionHandler(this, button));
    // The first button added is expected to come up selected, so its value starts as the
    // selection; later options leave selectedValue alone.
    if (options.isEmpty()) {
      Assertions.check(button.getSelection());
      this.selectedValue = value;
    }

    options.add(new ButtonEntry(button, value));
  }

  @Nullable
  private Button findSelectedButton() {
    for (Iterator iterator = options.iterator(); iterator.hasNext();) {
      ButtonEntry entry = (ButtonEntry)iterator.next();

      Button button = entry.getButton();
      if (button.getSelection()) return button;
    }

    return null;
  }

  private ButtonEntry findOption(Object value) {
    for (Iterator iterator = options.iterator(); iterator.hasNext();) {
      ButtonEntry entry = (ButtonEntry)iterator.next();

      // The first entry the matcher accepts wins, so duplicate values resolve to the earlier
      // button.
      if (matcher.areEqual(entry.getData(), value)) {
        return entry;
      }
    }

    throw new IllegalArgumentException("Invalid value " + value);
  }

  void onButtonSelected(Button button) {
    // Buttons are matched by identity; an unknown button changes nothing and fires nothing.
    for (Iterator it = options.iterator(); it.hasNext();) {
      ButtonEntry entry = (ButtonEntry)it.next();

      if (entry.getButton() == button) {
        selectedValue = entry.getData();
        fireChanged();
        break;
      }
    }
  }

  private void setSelected(Button button, Object value) {
    selectionListeners.select(button);
    // Uses a reference comparison, so selecting the value already stored fires no change. The
    // argument is stored, not the entry's own data.
    if (selectedValue != value) {
      selectedValue = value;
      fireChanged();
    }
  }
}
