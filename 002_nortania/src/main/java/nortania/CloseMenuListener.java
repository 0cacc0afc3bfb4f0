/*
 * SWT listener that disposes the search field's popup menu through closeMenu whenever the event
 * arrives.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class CloseMenuListener implements Listener {
    final SearchFieldBase owner;

    CloseMenuListener(SearchFieldBase owner) {
        this.owner = owner;
    }

    @Override
    public void handleEvent(Event event) {
        this.owner.closeMenu();
    }
}
