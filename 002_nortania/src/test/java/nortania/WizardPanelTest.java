/*
 * Drives a two-page wizard through SWT without user input. It opens over a parent shell, a
 * synthetic Next click moves from the first page to the second, and Finish closes it and calls the
 * result callback. TwoStepWizard records that onFinish ran, and TextPage shows a single wrapped
 * label. Helpers from MessageDialogTest supply the display, a shell provider, button lookup by
 * label and an event loop that runs until a condition holds.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.miratra.sync.gui.WidgetFactory;

class WizardPanelTest {

    private static final class TextPage extends WizardPage {
        private final String text;

        TextPage(String title, String text, WizardPanel wizard) {
            super(title, wizard);
            this.text = text;
        }

        @Override
        public String getStepId() {
            // The title serves as the step id, so each page has a distinct one.
            return getTitle();
        }

        @Override
        public Control createControl(Composite parent) {
            return WidgetFactory.createWrappedLabel(text, parent);
        }
    }

    private static final class TwoStepWizard extends WizardPanel {
        final TextPage first;
        final TextPage second;
        boolean finished;

        TwoStepWizard(ShellProvider parent) {
            // SWT.RESIZE is passed as the shell style.
            super(SWT.RESIZE, parent);
            setTitle("Register");
            // Pages are created in this order and given the wizard; the test expects the first to
            // be current after show and Next to lead to the second.
            first = new TextPage("License", "Choose how to license the program.", this);
            second = new TextPage("Confirm", "The license will be installed.", this);
        }

        /**
         * Left empty, so nothing beyond the wizard's own setup is applied to the shell.
         */
        @Override
        protected void prepareShell() {
        }

        @Override
        protected void onFinish() {
            finished = true;
        }
    }

    @Test
    void wizardOpensGoesToTheNextStepAndFinishes() {
        Display display = MessageDialogTest.display();
        Shell parent = new Shell(display);
        try {
            TwoStepWizard wizard = new TwoStepWizard(MessageDialogTest.providerFor(parent));
            // A one-element array lets the lambda store the result; -1 marks that the callback has
            // not run yet.
            int[] result = { -1 };
            wizard.show(r -> result[0] = r);

            Shell shell = wizard.getShell();
            assertTrue(shell.isVisible());
            assertTrue(shell.getSize().x > 0 && shell.getSize().y > 0);
            Control firstPage = wizard.getControlOf(wizard.first);
            // A nonzero size shows that the page's control was laid out, not just created.
            assertTrue(firstPage.getSize().x > 0 && firstPage.getSize().y > 0, "page size " + firstPage.getSize());
            // hasChildShells returns the current page here.
            assertSame(wizard.first, wizard.hasChildShells());

            Button next = MessageDialogTest.findButton(shell, Messages2.getNextLabel());
            assertNotNull(next);
            // notifyListeners runs the button's selection handlers directly, without real mouse
            // input.
            next.notifyListeners(SWT.Selection, new Event());
            assertSame(wizard.second, wizard.hasChildShells());

            Button finish = MessageDialogTest.findButton(shell, Messages2.getFinishText());
            assertNotNull(finish);
            finish.notifyListeners(SWT.Selection, new Event());
            // The callback arrives through the event loop, so events are run until it has set the
            // result.
            MessageDialogTest.runEventsUntil(display, () -> result[0] != -1);

            assertTrue(wizard.finished);
            assertTrue(shell.isDisposed());
            // The callback receives 2 for a finished wizard.
            assertEquals(2, result[0]);
        }
        finally {
            // Disposing the parent in finally also disposes its child shells if an assertion
            // failed.
            parent.dispose();
        }
    }
}
