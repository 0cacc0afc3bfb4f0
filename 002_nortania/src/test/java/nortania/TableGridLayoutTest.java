/*
 * Tests TableGridLayout, which places controls in cells of declared fixed and fill columns and
 * rows. Fixed tracks take an explicit size or their content's size, and the fill track gets the
 * rest. A non-filling control with grab flags is centred in its cell, and insets set through
 * ControlBounds let a control extend past its cell. A spanning control widens only fill tracks.
 * Size hints give each label a known preferred size, and each test disposes its shell in finally.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.miratra.sync.gui.ControlBounds;
import com.miratra.sync.gui.InsetValues;

class TableGridLayoutTest {

    private static Label label(Composite parent, int width, int height) {
        Label label = new Label(parent, SWT.NONE);
        ControlBounds.setSizeHint(label, new Point(width, height));
        return label;
    }

    @Test
    void fixedTracksTakeTheirHintOrContentAndTheFillTrackTheRest() {
        Shell shell = new Shell(MessageDialogTest.display());
        try {
            Composite panel = new Composite(shell, SWT.NONE);
            Label left = label(panel, 40, 20);
            Label middle = label(panel, 30, 20);
            Label right = label(panel, 25, 10);

            TableGridLayout layout = TableGridLayout.create(panel);
            layout.addFixedColumn();
            // Column 1 is fixed at 7 pixels and stays empty, making the gap between left and
            // middle.
            layout.addFixedColumn(7);
            layout.addFillColumn();
            layout.addFixedColumn();
            layout.addFixedRow();
            layout.placeControl(left, 0, 0);
            layout.placeControl(middle, 0, 2);
            layout.placeControl(right, 0, 3);

            // Preferred width is 40 + 7 + 30 + 25 = 102; the height is that of the tallest control
            // in the one row, 20.
            assertEquals(new Point(40 + 7 + 30 + 25, 20), panel.computeSize(SWT.DEFAULT, SWT.DEFAULT, true));

            panel.setSize(200, 20);
            panel.layout(true);
            // Fixed widths 40, 7 and 25 leave 200 − 72 = 128 for the fill column at x 47, so right
            // starts at 175; right's hint is 10 high but it gets 20, so the default placement
            // fills the cell.
            assertEquals(new Rectangle(0, 0, 40, 20), left.getBounds());
            assertEquals(new Rectangle(47, 0, 200 - 47 - 25, 20), middle.getBounds());
            assertEquals(new Rectangle(175, 0, 25, 20), right.getBounds());
        }
        finally {
            shell.dispose();
        }
    }

    @Test
    void controlsWithoutFillKeepTheirSizeAndInsetsOverlapTheCellBorder() {
        Shell shell = new Shell(MessageDialogTest.display());
        try {
            Composite panel = new Composite(shell, SWT.NONE);
            Label centered = label(panel, 20, 10);
            Label inset = label(panel, 30, 10);
            ControlBounds.setInsets(inset, new InsetValues(2, 1));

            TableGridLayout layout = TableGridLayout.create(panel);
            layout.addFillColumn();
            layout.addFixedRow(30);
            layout.addFixedRow();
            // Per the comment below, this placement does not fill but grabs, so the 20 × 10 label
            // is centred: x = (100 − 20) / 2 = 40, y = (30 − 10) / 2 = 10.
            layout.placeControl(centered, 0, 0, true, false, true, false);
            // Row 1 starts at y 30, yet the label sits at 29 and keeps its 30 × 10 size.
            layout.placeControl(inset, 1, 0, false, false, false, false);

            panel.setSize(100, 50);
            panel.layout(true);
            // not filling, "grab" flags set: centered in the 100 x 30 cell
            assertEquals(new Rectangle(40, 10, 20, 10), centered.getBounds());
            // the insets are taken off the content size and stick out of the cell
            assertEquals(new Rectangle(0, 29, 30, 10), inset.getBounds());
        }
        finally {
            shell.dispose();
        }
    }

    @Test
    void aSpanningControlWidensTheFillTracksOnly() {
        Shell shell = new Shell(MessageDialogTest.display());
        try {
            Composite panel = new Composite(shell, SWT.NONE);
            Label first = label(panel, 10, 10);
            Label wide = label(panel, 100, 10);

            TableGridLayout layout = TableGridLayout.create(panel);
            layout.addFixedColumn();
            layout.addFillColumn();
            layout.addFixedRow();
            layout.addFixedRow();
            layout.placeControl(first, 0, 0);
            // wide sits in row 1 across both columns.
            layout.placeControl(wide, 1, 0, 1, 2);

            // The fixed column keeps first's 10, so the fill column grows to 90 to hold wide's
            // 100; two rows of 10 give a height of 20.
            assertEquals(new Point(100, 20), panel.computeSize(SWT.DEFAULT, SWT.DEFAULT, true));
        }
        finally {
            shell.dispose();
        }
    }
}
