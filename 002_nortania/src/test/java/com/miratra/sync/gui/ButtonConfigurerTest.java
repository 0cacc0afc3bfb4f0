/*
 * Checks that one ButtonConfigurer makes radio buttons in separate composites a single exclusive
 * group. The first button starts selected, and a selection event on another button deselects it.
 * The group's handler is counted on each change.
 */
package com.miratra.sync.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class ButtonConfigurerTest {

    @Test
    void radioButtonsInDifferentPanelsFormOneGroup() {
        // A display is created only when QSwt reports no resources; the shell then takes the
        // thread's current display.
        if (QSwt.getResources() == null) {
            QSwt.createDisplay("NortaNiaTest", null);
        }
        Shell shell = new Shell(Display.getCurrent());
        try {
            ButtonConfigurer group = new ButtonConfigurer();
            int[] notifications = { 0 };
            group.addSelectionHandler(() -> notifications[0]++);
            Button first = WidgetFactory.createRadioButton("First", group, new Composite(shell, SWT.NONE));
            Button second = WidgetFactory.createRadioButton("Second", group, new Composite(shell, SWT.NONE));

            assertTrue(first.getSelection());
            assertFalse(second.getSelection());

            // a click: the button selects itself, the group deselects the other one
            second.setSelection(true);
            // setSelection alone sends no event, so a click is imitated by selecting the button
            // and then notifying its Selection listeners.
            second.notifyListeners(SWT.Selection, new Event());
            assertFalse(first.getSelection());
            assertEquals(1, notifications[0]);

            group.select(first);
            assertTrue(first.getSelection());
            assertFalse(second.getSelection());
            assertEquals(2, notifications[0]);

            // Selecting the button that is already selected must not notify again, so the count
            // stays at 2.
            group.select(first);
            assertEquals(2, notifications[0]);
        }
        finally {
            shell.dispose();
        }
    }
}
