/*
 * Keeps a control's cell position, spans and four grab and fill flags, and caches its preferred
 * size so the layout need not ask for it on every pass. The size starts unknown; a measure call
 * fills it and flush drops it again.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * The layout data of a control (or a nested layout) in a {@link TableGridLayout}: its cell, span and
 * placement flags, and its cached preferred size.
 */
final class CellData {

    private final int row;
    private final int column;
    private final int rowSpan;
    private final int columnSpan;
    private final boolean grabHorizontal;
    private final boolean fillHorizontal;
    private final boolean grabVertical;
    private final boolean fillVertical;

    private Point size;

    /**
     * The last four arguments are stored in order as grab horizontal, fill horizontal, grab
     * vertical and fill vertical.
     */
    CellData(int row, int column, int rowSpan, int columnSpan, boolean right, boolean left, boolean up, boolean down) {
        this.row = row;
        this.column = column;
        this.rowSpan = rowSpan;
        this.columnSpan = columnSpan;
        this.grabHorizontal = right;
        this.fillHorizontal = left;
        this.grabVertical = up;
        this.fillVertical = down;
    }

    int getRowIndex() {
        return row;
    }

    int getColumnIndex() {
        return column;
    }

    int getRowSpan() {
        return rowSpan;
    }

    int getColumnSpan() {
        return columnSpan;
    }

    boolean isFillHorizontal() {
        return fillHorizontal;
    }

    boolean isFillVertical() {
        return fillVertical;
    }

    boolean isGrabHorizontal() {
        return grabHorizontal;
    }

    boolean isGrabVertical() {
        return grabVertical;
    }

    @NotNull
    Point getSize() {
        // Before the first measure, or after flush, the size reads as 0 by 0.
        return size != null ? size : new Point(0, 0);
    }

    void measure(@NotNull Control control, boolean flush) {
        // A cached size is reused unless flush is asked for, and flush is also passed on to the
        // control when it recomputes its size.
        if (size == null || flush) {
            size = control.computeSize(SWT.DEFAULT, SWT.DEFAULT, flush);
        }
    }

    void measure(@NotNull TableGridLayout layout, boolean flush) {
        // the nested layout's controls keep their own cached sizes
        size = layout.calculateSize();
    }

    void flush() {
        size = null;
    }
}
