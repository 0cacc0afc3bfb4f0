/*
 * Coalesces SWT events into one asynchronous DeferredRefreshTask; while a task is pending, further
 * events are ignored until that task clears the scheduled flag.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class DeferredRefreshListener implements Listener {
    boolean scheduled;
    final SyncContext owner;

    DeferredRefreshListener(SyncContext syncContext) {
        this.owner = syncContext;
    }

    @Override
    public void handleEvent(Event event) {
        if (!scheduled) {
            scheduled = true;
            owner.textView.getDisplay().asyncExec(new DeferredRefreshTask(this));
        }
    }
}
