/*
 * Opens an error dialog from CheckedMessageDialog on a real display and checks that its shell is
 * visible with a non-zero size. It then finds the OK button by its label, fires a selection on it,
 * and pumps events until the result callback has run. The static helpers are shared with other
 * tests, for example ImagesTest calls display.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.miratra.sync.gui.QSwt;

class MessageDialogTest {

    /**
     * Creates the display only once, while QSwt has no resources. Display.getCurrent returns null
     * on any thread other than the one that created it.
     */
    static Display display() {
        if (QSwt.getResources() == null) {
            QSwt.createDisplay("NortaNiaTest", null);
        }
        return Display.getCurrent();
    }

    /**
     * A parent provider that is non-modal, lets any dialog close and ignores registrations.
     */
    static ShellProvider providerFor(final Shell parent) {
        return new ShellProvider() {
            public Shell getShell() {
                return parent;
            }

            public boolean isModal() {
                return false;
            }

            public boolean canClose(BaseDialog2 dialog) {
                return true;
            }

            public void register(BaseDialog2 dialog) {
            }
        };
    }

    /**
     * Searches the widget tree depth first and returns the first match, or null. Mnemonic markers
     * are stripped before comparing, so "&OK" matches "OK".
     */
    static Button findButton(Control control, String text) {
        if (control instanceof Button && text.equals(((Button)control).getText().replace("&", ""))) {
            return (Button)control;
        }
        if (control instanceof Composite) {
            for (Control child : ((Composite)control).getChildren()) {
                Button button = findButton(child, text);
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    /**
     * Unlike MergeSessionTest's waitFor, this gives up silently after 5 seconds. The caller's next
     * assertion then reports the failure.
     */
    static void runEventsUntil(Display display, java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            if (!display.readAndDispatch()) {
                display.timerExec(20, () -> { });
                display.sleep();
            }
        }
    }

    @Test
    void errorDialogOpensLaysOutAndClosesWithItsButton() {
        Display display = display();
        Shell parent = new Shell(display);
        try {
            BaseDialog2 dialog = CheckedMessageDialog.showError("Copy failed", "The file could not be copied.", "Access denied", Messages2.getOkText(), false, providerFor(parent));
            int[] result = { -1 };
            // The callback stores the result code. -1 means it has not been called yet.
            dialog.show(r -> result[0] = r);

            Shell shell = dialog.getShell();
            assertTrue(shell.isVisible());
            Point size = shell.getSize();
            assertTrue(size.x > 0 && size.y > 0, "shell size " + size);

            Button ok = findButton(shell, "OK");
            assertNotNull(ok);
            assertTrue(ok.getSize().x > 0 && ok.getSize().y > 0, "button size " + ok.getSize());

            // Fires the selection event straight at the button, so no real mouse input is needed.
            ok.notifyListeners(SWT.Selection, new Event());
            runEventsUntil(display, () -> result[0] != -1);

            assertTrue(shell.isDisposed());
            // For this dialog, the OK button reports code 2.
            assertEquals(2, result[0]);
        }
        finally {
            parent.dispose();
        }
    }
}
