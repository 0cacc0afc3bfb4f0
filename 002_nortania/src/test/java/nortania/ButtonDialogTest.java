/*
 * Builds a small ButtonDialog subclass with two grouped radio buttons and a page panel, then opens
 * it on a parent shell. It checks that the dialog becomes visible, that the layout gives each
 * control a size, and that the radio group and page switching work. It also checks that pressing
 * OK closes the dialog and passes its result to the callback given to show. The event-loop helpers
 * come from MessageDialogTest.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.miratra.sync.gui.ButtonConfigurer;
import com.miratra.sync.gui.WidgetFactory;

class ButtonDialogTest {

    /**
     * The fields are filled in createContent, which has run by the time show returns, so the test
     * can reach the widgets afterwards.
     */
    private static final class FormDialog extends ButtonDialog {
        RadioButton files;
        RadioButton directories;
        ContentPanel pages;
        Label filesPage;
        Label directoriesPage;

        FormDialog(ShellProvider parent) {
            super(SWT.RESIZE, parent);
            setTitle("Compare");
        }

        @Override
        protected Control createContent(Composite parent) {
            Composite panel = WidgetFactory.createPanel(parent);
            // Both radio buttons share this configurer, which makes them one group: selecting one
            // clears the other.
            ButtonConfigurer group = new ButtonConfigurer();
            files = new RadioButton("Files", group, panel);
            directories = new RadioButton("Directories", group, panel);
            pages = new ContentPanel(panel);
            filesPage = WidgetFactory.createWrappedLabel("Two files are compared line by line.", pages);
            directoriesPage = WidgetFactory.createWrappedLabel("Two directories are compared file by file.", pages);
            // The page panel starts on the files page; the test switches it later.
            pages.showControl(filesPage);

            // Three columns and three rows; the fill column and fill row take the spare space when
            // the resizable dialog grows.
            TableGridLayout layout = TableGridLayout.create(panel);
            layout.addFixedColumn();
            layout.addFixedColumnSized();
            layout.addFillColumn();
            layout.addFixedRow();
            layout.addRowSizedByCharWidth();
            layout.addFillRow();
            layout.placeWrapper(files, 0, 0, 1, 1);
            layout.placeWrapper(directories, 0, 2, 1, 1);
            layout.placeControl(pages, 2, 0, 1, 3);
            return panel;
        }
    }

    @Test
    void formDialogOpensLaysOutAndClosesWithOk() {
        Display display = MessageDialogTest.display();
        Shell parent = new Shell(display);
        try {
            FormDialog dialog = new FormDialog(MessageDialogTest.providerFor(parent));
            // -1 marks that the callback has not run yet; runEventsUntil waits for it to change.
            int[] result = { -1 };
            dialog.show(r -> result[0] = r);

            Shell shell = dialog.getShell();
            assertTrue(shell.isVisible());
            assertTrue(shell.getSize().x > 0 && shell.getSize().y > 0);
            // A zero width or height would mean the layout placed the control without room.
            for (Control control : new Control[] { dialog.files.getInputControl(), dialog.directories.getInputControl(), dialog.pages, dialog.filesPage }) {
                assertTrue(control.getSize().x > 0 && control.getSize().y > 0, control + " " + control.getSize());
            }
            assertTrue(dialog.files.isSelected());

            // No listener links the buttons to the pages in this dialog, so the test switches the
            // page itself.
            dialog.directories.select();
            dialog.pages.showControl(dialog.directoriesPage);
            assertFalse(dialog.files.isSelected());
            assertSame(dialog.directoriesPage, dialog.pages.getContent());

            Button ok = MessageDialogTest.findButton(shell, "OK");
            assertNotNull(ok);
            // The selection event is sent directly, and the test then runs events until the
            // callback has set the result.
            ok.notifyListeners(SWT.Selection, new Event());
            MessageDialogTest.runEventsUntil(display, () -> result[0] != -1);

            assertTrue(shell.isDisposed());
            // The OK button reports 2 to the callback.
            assertEquals(2, result[0]);
        }
        finally {
            parent.dispose();
        }
    }
}
