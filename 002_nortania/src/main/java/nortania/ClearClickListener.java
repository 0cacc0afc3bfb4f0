/*
 * Mouse listener for the custom search field's clear icon: a mouse-down empties the text field.
 */
package nortania;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class ClearClickListener extends MouseAdapter {
    final CustomSearchField owner;

    ClearClickListener(CustomSearchField owner) {
        super();
        this.owner = owner;
    }

    public void mouseDown(MouseEvent event) {
        // Changing the text fires the field's modify listeners, so the clear icon is disabled
        // again through refreshEnabled.
        this.owner.textField.setText("");
    }
}
