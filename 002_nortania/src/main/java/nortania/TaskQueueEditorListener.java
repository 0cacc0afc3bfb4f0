/*
 * Bridges editor change events to TaskQueue. While notifications are enabled, each change is
 * posted to the shell's display as a TaskDispatch rather than run on the calling thread.
 */
package nortania;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

class TaskQueueEditorListener implements EditorListener {

    private final Display display;
    final Shell shell;
    final TaskQueue owner;

    TaskQueueEditorListener (TaskQueue owner, Shell shell) {
        this.owner = owner;
        this.shell = shell;
        this.display = shell.getDisplay ();
    }

    @Override
    public void onEditorChanged (@NotNull EditorBase initiator) {
        // The flag is read when the event arrives, so events from before enabling are lost, not
        // replayed.
        if (!owner.notifyEnabled) {
            return;
        }

        TaskDispatch td = new TaskDispatch (this, initiator);
        display.asyncExec (td);
    }
}
