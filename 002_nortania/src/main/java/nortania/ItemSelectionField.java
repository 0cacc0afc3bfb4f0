/*
 * Read-only labeled text field that shows one AcceleratorKeys value. The text control gets a key
 * listener, which is given this field, and a focus listener that holds the display. The focus
 * listener is removed through a separate listener when the control is disposed. setSelectedItem
 * stores the value, writes its display string into the text and fires a change notification only
 * when the value actually changes. itemFromModifiers splits a packed SWT accelerator into modifier
 * bits and key code.
 */
package nortania;

import com.miratra.sync.gui.AcceleratorKeys;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public final class ItemSelectionField extends LabeledControl {
    private final Text textControl;
    /**
     * Package-visible, so listeners in this package can read the field directly.
     */
    AcceleratorKeys selectedItem;

    public ItemSelectionField(String labelText, Composite parent) {
        super(labelText, parent);
        if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        } else {
            this.textControl = WidgetFactory.createSingleLineText(parent);
            if (Platform.isMac()) {
                // On Mac the text gets a 13-point Lucida Grande font, and a dispose listener
                // releases that native font.
                Font font = new Font(this.textControl.getDisplay(), "Lucida Grande", 13, 0);
                this.textControl.setFont(font);
                this.textControl.addListener(12, new FontDisposeListener(this, font));
            }

            this.textControl.addKeyListener(new KeyCommandListener(this));
            FocusFilterListener focusListener = new FocusFilterListener(this, this.textControl.getDisplay());
            this.textControl.addFocusListener(focusListener);
            // The focus listener is passed to the dispose-time listener so it can be detached when
            // the text goes away.
            this.textControl.addListener(12, new FilterRemovalListener(this, focusListener));
            this.setSelectedItem((AcceleratorKeys)null);
        }
    }

    @Override
    public Control getInputControl() {
        Text control = this.textControl;
        if (control == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        } else {
            return control;
        }
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    public AcceleratorKeys getSelectedItem() {
        return this.selectedItem;
    }

    public void setSelectedItem(AcceleratorKeys item) {
        if (!Comparisons.equal(this.selectedItem, item)) {
            this.selectedItem = item;
            if (item != null) {
                String displayText = item.toDisplayString();
                this.textControl.setText(displayText);
                // Puts the caret after the last character of the shown text.
                this.textControl.setSelection(displayText.length());
            } else {
                this.textControl.setText("");
            }

            // Fires only when the value differs under Comparisons.equal, so setting an equal item
            // sends no notification.
            this.fireChanged();
        }
    }

    static AcceleratorKeys itemFromModifiers(int accelerator) {
        int modifiers = accelerator & SWT.MODIFIER_MASK;
        // An accelerator made only of modifiers gets key code 0. For example, SWT.CTRL + 'A' gives
        // modifiers SWT.CTRL and key code 65, while plain SWT.CTRL gives key code 0.
        int keyCode = accelerator == modifiers ? 0 : accelerator - modifiers;
        return AcceleratorKeys.create(modifiers, keyCode);
    }
}
