/*
 * Reacts to two SWT event types: Selection marks focus as gained, restyles both views and
 * invalidates the layout, while Resize marks focus as lost; any other event type is ignored.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class EditorEventListener implements Listener {

    final private SyncContext owner;

    EditorEventListener(SyncContext context) {
        this.owner = context;
    }

    @Override
    public void handleEvent(Event event) {
        if (event.type == SWT.Selection) {
            this.owner.focusTracker.onFocusGained();
            this.owner.textView.refreshStyle();
            this.owner.rightView.refreshStyle();
            this.owner.layoutManager.invalidate();
        } else if (event.type == SWT.Resize) {
            this.owner.focusTracker.onFocusLost();
        }
    }
}
