/*
 * Installs a ModalKeyFilter for traverse events on the whole Display while the owning field has
 * focus, and removes it when focus is lost. filterInstalled records whether the filter is
 * currently added, so uninstall removes it only in that case.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Display;

class FocusFilterListener implements FocusListener {
    private final ModalKeyFilter filter;
    private final Display display;
    private boolean filterInstalled;
    final ItemSelectionField owner;

    public FocusFilterListener(ItemSelectionField itemSelectionField, Display display) {
        owner = itemSelectionField;
        filter = new ModalKeyFilter(owner);
        this.display = display;
    }

    public void focusGained(FocusEvent event) {
        Display display = this.display;
        // A Display filter sees the traverse events of every control on that display before the
        // controls do.
        display.addFilter(SWT.Traverse, filter);
        filterInstalled = true;
    }

    public void focusLost(FocusEvent event) {
        Display display = this.display;
        display.removeFilter(SWT.Traverse, filter);
        filterInstalled = false;
    }

    public void uninstall() {
        if (filterInstalled) {
            Display display = this.display;
            display.removeFilter(SWT.Traverse, filter);
        }
    }
}
