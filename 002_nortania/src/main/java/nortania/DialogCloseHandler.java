/*
 * Tracks a dialog until its shell is disposed, then reports the result. handleEvent marks the
 * shell as disposing, registers the dialog with its context, calls onShown and queues run. run
 * re-polls every 50 ms while the shell is alive, and once it is gone passes the dialog's result to
 * the callback.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

import com.miratra.sync.gui.QSwt;

final class DialogCloseHandler implements Runnable, Listener {

    final BaseDialog2 dialog;
    final Shell shell;
    final ResultCallback callback;

    DialogCloseHandler(BaseDialog2 d, Shell shell, ResultCallback callback) {
        this.dialog = d;
        this.shell = shell;
        this.callback = callback;
    }

    @Override
    public void handleEvent(Event event) {
        // The marker set below stays on the shell, so handling the same shell a second time fails
        // this assertion.
        Assertions.check(this.dialog.shell.getData("miratra.disposing") == null);
        this.dialog.shell.setData("miratra.disposing", Boolean.TRUE);
        Logging.getLogger("q.dialog").info("Disposing dialog " + this.dialog.description);
        this.dialog.context.register(this.dialog);
        this.dialog.onShown();
        QSwt.runLater(this);
    }

    @Override
    public void run() {
        if (!this.dialog.shell.isDisposed()) {
            Logging.getLogger("q.dialog").debug("Delaying close-handler " + this.dialog.description);
            QSwt.scheduleTimer(50, this);
        } else {
            // On Linux only, the stored shell is re-enabled, if it still exists, before the result
            // is reported.
            if (Platform.isLinux()) {
                if (this.shell != null && !this.shell.isDisposed()) {
                    this.shell.setEnabled(true);
                }
            }
            Logging.getLogger("q.dialog").info("Showed dialog " + this.dialog.description + " (" + this.dialog.result + ")");
            this.callback.onResult(this.dialog.result);
        }
    }

}
