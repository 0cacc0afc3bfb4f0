/*
 * Builds a status form with a text section, a text entry and a progress control in a 600x60 shell.
 * It then checks that layout gave each control a non-zero size. It also checks that text put into
 * the status appears on its label once display events have run.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class FormBuilderTest {

    @Test
    void statusFormLaysOutItsSectionsAndShowsTheStatus() {
        Display display = MessageDialogTest.display();
        Shell shell = new Shell(display);
        try {
            shell.setLayout(new FillLayout());
            FormBuilder form = new FormBuilder(shell);
            TextStatus status = form.addSection("Ready");
            // The string given to the entry does not become its text; the entry starts empty, as
            // asserted below.
            TextEntry position = form.addTextEntry("99999:999");
            ProgressHandle progress = form.addProgress();
            form.getContent();
            shell.setSize(600, 60);
            // layout(true, true) lays out every descendant, so the sizes checked below are already
            // set.
            shell.layout(true, true);
            shell.open();

            for (Control control : new Control[] { status.getControl(), position.getControl(), progress.getControl() }) {
                assertTrue(control.getSize().x > 0 && control.getSize().y > 0, control + " " + control.getSize());
            }
            assertEquals("", ((Text)position.getControl()).getText());

            // The label is checked after events are pumped rather than at once, which allows for
            // the update arriving through the display's event loop.
            status.put(Integer.valueOf(1), "Comparing");
            MessageDialogTest.runEventsUntil(display, () -> "Comparing".equals(((Label)status.getControl()).getText()));
            assertEquals("Comparing", ((Label)status.getControl()).getText());
        }
        finally {
            shell.dispose();
        }
    }
}
