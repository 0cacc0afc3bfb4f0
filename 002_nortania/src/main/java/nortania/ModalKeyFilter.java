/*
 * Display-wide traverse filter that keeps keyboard focus on an ItemSelectionField while it records
 * shortcuts. Escape, Return, mnemonic, page and none traversals are cancelled. Tab and Shift+Tab
 * go through only when no modifier other than Shift is held, and any traversal that goes through
 * first clears a non-empty selected item.
 */
package nortania;

import com.miratra.sync.gui.AcceleratorKeys;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ModalKeyFilter implements Listener {
    final ItemSelectionField owner;

    ModalKeyFilter(ItemSelectionField itemSelectionField) {
        owner = itemSelectionField;
    }

    @Override
    public void handleEvent(Event event) {
        switch (event.detail) {
            case SWT.TRAVERSE_NONE:
            case SWT.TRAVERSE_ESCAPE:
            case SWT.TRAVERSE_RETURN:
            case SWT.TRAVERSE_MNEMONIC:
            case SWT.TRAVERSE_PAGE_PREVIOUS:
            case SWT.TRAVERSE_PAGE_NEXT:
                // Clearing the type as well as doit stops the event from being delivered any
                // further.
                event.type = SWT.None;
                event.doit = false;
                return;
            case SWT.TRAVERSE_TAB_PREVIOUS:
            case SWT.TRAVERSE_TAB_NEXT:
                // restMask holds every modifier bit except Shift, so Ctrl+Tab is cancelled while
                // Shift+Tab falls through to the default case.
                int restMask = SWT.MODIFIER_MASK ^ SWT.SHIFT;

                if ((event.stateMask & restMask) != 0) {
                    event.type = SWT.None;
                    event.doit = false;
                    return;
                }

            default:
                if (owner.selectedItem != null && !owner.selectedItem.isEmpty()) {
                    owner.setSelectedItem((AcceleratorKeys) null);
                }
        }
    }
}
