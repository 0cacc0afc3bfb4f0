/*
 * DialogManager.register attaches this listener to each registered shell for event 21. It takes
 * the shell from the event, asserting it is non-null, and removes it from the manager's
 * openShells.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

class ShellDisposeListener implements Listener {

    final DialogManager manager;

    ShellDisposeListener(DialogManager m) {
        this.manager = m;
    }

    @Override
    public void handleEvent(Event e) {
        Shell shell = (Shell)Assertions.checkNotNull((Shell)e.widget);
        this.manager.openShells.remove((Object)shell);
    }

}
