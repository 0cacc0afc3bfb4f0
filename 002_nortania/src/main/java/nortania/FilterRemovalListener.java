/*
 * Listener that, whenever it fires, removes the display-wide traverse filter installed by a
 * FocusFilterListener.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class FilterRemovalListener implements Listener {
    final FocusFilterListener filter;
    final ItemSelectionField owner;

    FilterRemovalListener(ItemSelectionField itemSelectionField, FocusFilterListener focusFilterListener) {
        owner = itemSelectionField;
        filter = focusFilterListener;
    }

    @Override
    public void handleEvent(Event event) {
        filter.uninstall();
    }
}
