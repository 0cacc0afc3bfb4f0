/*
 * Adds a task queue, a DialogHelper, to a message dialog. The helper is built in the constructor
 * from the dialog's shell. After layout it refreshes and processes every queued item, and only
 * then is notification switched on; close switches it off again. Each processed item triggers
 * afterInit, and results the queue reports go to showMessage.
 */
package nortania;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

public abstract class BaseDialog extends MessageDialog2 {
    private final TaskQueue dialogHelper;

    protected BaseDialog(int flags, String iconText, String titleText, @NotNull ShellProvider parentShell) {
        this(flags, iconText, titleText, null, parentShell);
    }

    protected BaseDialog(int flags, String iconText, String titleText, Image iconImage, @NotNull ShellProvider parentShell) {
        super(flags, iconText, titleText, iconImage, parentShell);

        dialogHelper = new DialogHelper(this, getShell());
    }

    @Override
    protected void layoutContent(@NotNull final Shell shell) {
        super.layoutContent(shell);

        // Refresh and processing run only after super.layoutContent has built the widgets, so the
        // reported messages have a header to show in.
        dialogHelper.refresh();
        dialogHelper.processAll();

        dialogHelper.setNotifyEnabled(true);
    }

    @Override
    protected void close(int result) {
        super.close(result);

        dialogHelper.setNotifyEnabled(false);
    }

    protected final EditorActionRunner hasChildShells() {
        return dialogHelper.getRegistrar();
    }

    /**
     * Called by DialogHelper.processItem after each item. It does nothing by default, and an
     * override may throw AbortException.
     */
    protected void afterInit() throws AbortException {
    }

    /**
     * The result is whatever the helper's runWithMessage returns when given a null message.
     */
    public final boolean isConfirmed() {
        return dialogHelper.runWithMessage(null);
    }
}
