/*
 * Shows an input-validation error dialog for a ReportableException, first moving focus to the
 * editor or control the exception names as its source. It must run on the SWT thread, which the
 * first call checks.
 */
package nortania;

import org.eclipse.swt.widgets.Control;

public final class ErrorReporter {

    public static void reportError(ReportableException e, ShellProvider shellProvider) {
        com.miratra.sync.gui.QSwt.checkSwtThread();
        Object cause = e.getSource();
        if(cause instanceof EditorBase) {
            EditorBase editor = (EditorBase)cause;
            // For a composite editor, the ancestors of its focus control are notified; for other
            // editors, those of its input control.
            com.miratra.sync.gui.GuiUtils.notifyAncestors(editor instanceof CompositeEditor ? ((CompositeEditor)editor).getFocusControl() : editor.getInputControl());
            editor.focus();
            showMessage(e.getMessage(), e.getHint(), shellProvider);
        } else
        if(cause instanceof Control) {
            Control control = (Control)cause;
            com.miratra.sync.gui.GuiUtils.notifyAncestors(control);
            control.setFocus();
            showMessage(e.getMessage(), e.getHint(), shellProvider);
        } else {
            showMessage(e.getMessage(), e.getHint(), shellProvider);
        }
    }

    private static void showMessage(String message, String hint, ShellProvider shellProvider) {
        // A null message shows no dialog, though focus has already been moved.
        if(message == null)
            return;
        else {
            BugDialogs.postErrorDialogChecked(Messages2.getInputValidationTitle(), message, hint, false, shellProvider);
            return;
        }
    }
}
