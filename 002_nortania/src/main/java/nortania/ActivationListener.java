/*
 * Resumes the task-bar progress on SWT events: types 12 and 26 both clear its paused flag by
 * falling through into the default branch, and every other event type is ignored.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ActivationListener implements Listener {

    final BaseDialog2 dialog;
    final TaskBarProgress toggleControl;

    ActivationListener(BaseDialog2 d, TaskBarProgress controller) {
        this.dialog = d;
        this.toggleControl = controller;
    }

    @Override
    public void handleEvent(Event event) {
        switch (event.type) {
            case 12:
            case 26:
                this.toggleControl.setPaused(false);
            default:
                return;
        }
    }

}
