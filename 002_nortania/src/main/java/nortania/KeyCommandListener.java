/*
 * Turns key presses on an ItemSelectionField into accelerator values. Each press packs the
 * modifier bits and the key code into one int, maps it through itemFromModifiers and stores the
 * result as the field's selected item. A key release, while an item is selected, rebuilds the
 * value from the remaining modifiers alone. Both handlers set doit to false, so the keystrokes
 * never reach the control's normal handling.
 */
package nortania;

import com.miratra.sync.gui.AcceleratorKeys;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

class KeyCommandListener implements KeyListener {
    final ItemSelectionField owner;

    KeyCommandListener(ItemSelectionField itemSelectionField) {
        owner = itemSelectionField;
    }

    public void keyPressed(KeyEvent event) {
        int combinedKey = combineKey(event.stateMask, event.keyCode);
        AcceleratorKeys item = ItemSelectionField.itemFromModifiers(combinedKey);
        int code = item.getKeyCode();
        // Keys whose code is one of these three values are not stored, but the event is still
        // consumed below.
        boolean isReserved = code == 16777299 || code == 16777298 || code == 16777300;

        if (!isReserved) {
            owner.setSelectedItem(item);
        }

        event.doit = false;
    }

    public void keyReleased(KeyEvent event) {
        if (owner.selectedItem != null && !owner.selectedItem.isEmpty()) {
            int modifiers = event.stateMask;

            // When the released key is itself a modifier, its bit is subtracted so that only the
            // keys still held remain. For example, releasing Shift while Ctrl+Shift are down
            // leaves Ctrl.
            if ((event.keyCode & SWT.MODIFIER_MASK) != 0) {
                modifiers -= event.keyCode;
            }

            int combinedKey = combineKey(modifiers, 0);
            AcceleratorKeys item = ItemSelectionField.itemFromModifiers(combinedKey);
            owner.setSelectedItem(item);
        }

        event.doit = false;
    }

    private int combineKey(int mask, int charCode) {
        // Only modifier bits are kept from the mask. A letter is upper-cased, so with Ctrl held,
        // 'a' (97) becomes 65, the same value as Ctrl+A. A code above the char range fails the
        // round-trip test and passes through unchanged.
        int modifiers = mask & SWT.MODIFIER_MASK;
        char targetChar = (char) charCode;
        int code;

        if (targetChar == charCode && Character.isLetter(targetChar)) {
            code = Character.toUpperCase(targetChar);
        } else {
            code = charCode;
        }

        return modifiers + code;
    }
}
