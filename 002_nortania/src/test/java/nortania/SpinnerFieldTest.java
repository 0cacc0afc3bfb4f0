/*
 * Tests SpinnerField over an EmailField text field with the range 1 to 40. setValue writes the
 * number as text, and getValue parses it with surrounding blanks ignored. Text that is out of
 * range or not a whole number makes getValue throw ReportableException. A fresh shell per test
 * hosts the field and is disposed afterwards.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.miratra.sync.gui.QSwt;

class SpinnerFieldTest {
    // the display the program creates, or the one a test before made
    static Display display() {
        if (QSwt.getResources() == null && Display.getCurrent() == null) {
            QSwt.createDisplay("NortaNiaTest", null);
        }
        return Display.getCurrent();
    }

    private Shell shell;
    private EmailField field;
    private SpinnerField lineNumber;

    @BeforeEach
    void setUp() {
        shell = new Shell(display());
        field = EmailField.create("Line Number", shell);
        // Both bounds are inclusive: 40 passes in the first test while 0 and 41 throw.
        lineNumber = new SpinnerField(field, 1, 40);
    }

    @AfterEach
    void tearDown() {
        shell.dispose();
    }

    @Test
    void acceptsANumberWithinTheRange() throws ReportableException {
        lineNumber.setValue(40);
        assertEquals("40", field.getTextControl().getText());
        assertEquals(40, lineNumber.getValue());

        field.setValue(" 7 ");
        assertEquals(7, lineNumber.getValue());
    }

    @Test
    void rejectsNumbersOutsideTheRangeAndOtherText() {
        // Empty text and a decimal fail just like a word, so getValue accepts only a whole number
        // in range.
        for (String text : new String[]{"0", "41", "", "seven", "3.5"}) {
            field.setValue(text);
            assertThrows(ReportableException.class, () -> lineNumber.getValue(), text);
        }
    }

    @Test
    void isOneLineSoReturnConfirmsTheDialog() {
        // a multi-line text would take Return as a line break instead of passing it to the default button
        assertEquals(SWT.SINGLE, field.getTextControl().getStyle() & (SWT.SINGLE | SWT.MULTI));
    }
}
