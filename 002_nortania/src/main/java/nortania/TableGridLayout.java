/*
 * Arranges the children of one SWT Composite in a grid of row and column tracks, each fixed, fill
 * or glue, with optional nested grids that share the same composite. Tracks are added first;
 * placing a control into a cell then attaches a CellData to it, and placing a nested grid records
 * its CellData in nestedLayouts. SWT calls in through TableGridLayoutDelegate. Both computeSize
 * and layoutComposite first run syncChildren to drop stale controls and measure children, then
 * size tracks from their single-cell contents and widen them for spanning contents. Only layout
 * hands spare space to fill tracks and turns sizes into pixel positions, recursing into nested
 * grids inside their cell rectangles.
 */
package nortania;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.miratra.sync.gui.ControlBounds;
import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.InsetValues;
import com.miratra.sync.gui.LayoutMetrics;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.WidgetFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TableGridLayout {
    private static final LeveledLog log = Logging.getLogger("q.layout.tableGrid");
    /**
     * Shared stateless selectors that let the same track-sizing code work on widths for columns
     * and heights for rows.
     */
    private static final PointMeasure widthSizer = new WidthMeasure();
    private static final PointMeasure heightSizer = new HeightMeasure();
    /**
     * TrackSpec entries in column order; an index into this list is a column number.
     */
    @NotNull
    private final List columns;
    /**
     * TrackSpec entries in row order; each spec also keeps the single-row controls and nested
     * grids placed in it.
     */
    @NotNull
    private final List rows;
    /**
     * Controls placed directly in this grid, in placement order; syncChildren prunes disposed or
     * reparented ones, and only these are positioned by layoutControl.
     */
    @NotNull
    private final List controls;
    @NotNull
    private final Composite composite;
    /**
     * When true, invisible controls add nothing to the content size of their track.
     */
    private final boolean skipHidden;
    /**
     * Integer factor from GuiUtils.getDpiFactor, read once at construction; the sized helpers
     * multiply their LayoutMetrics values by it.
     */
    private final int zoom;

    /**
     * Nested grids on this composite, mapped to the cell they occupy; TableGridLayout has no
     * equals override, so keys compare by identity.
     */
    @NotNull
    private Map nestedLayouts;
    /**
     * Gates the log.info tracing in computeSize, layoutComposite, syncChildren and layoutControl.
     */
    @SuppressWarnings("FieldMayBeFinal")
    private boolean debug;

    /**
     * Gives the control's parent a new grid with one fixed column and one fixed row holding the
     * control at cell 0,0.
     */
    public static void attachControl(@NotNull Control w) {
        TableGridLayout tableGrid = TableGridLayout.create(w.getParent());

        tableGrid.addFixedColumn();

        tableGrid.addFixedRow();
        tableGrid.placeControl(w, 0, 0);
    }

    /**
     * Builds a one-row grid on the label's parent: a label column, a fixed gap column sized by the
     * icon size, and a fill column that placePanel fills with the input, two columns right of the
     * label.
     */
    public static void attachPanel(@NotNull LabeledControl panel) {
        Control labelControl = panel.getLabelControl();
        TableGridLayout tableGrid = TableGridLayout.create(labelControl.getParent());

        tableGrid.addFixedColumn(); // Label
        tableGrid.addFixedColumnSized2();
        tableGrid.addFillColumn(); // Input control

        tableGrid.addFixedRow();
        tableGrid.placePanel(panel, 0, 0);
    }

    @NotNull
    public static TableGridLayout create(@NotNull Composite composite) {
        return create(composite, false);
    }

    @NotNull
    public static TableGridLayout create(@NotNull Composite composite, boolean skipHidden) {
        // Must run on the SWT thread; the new grid becomes the composite's layout through a
        // delegate, which makes it the root grid for that composite.
        QSwt.checkSwtThread();

        TableGridLayout result = new TableGridLayout(composite, skipHidden);
        installLayout(result, composite);

        return result;
    }

    public static void installLayout(@NotNull TableGridLayout tableGridLayout, @NotNull Composite composite) {
        // With debug utilities loaded, a composite that already has a layout is rejected with
        // BugException.
        if (DebugUtils.debugUtilsLoaded && composite.getLayout() != null) {
            throw new BugException();
        }

        composite.setLayout(new TableGridLayoutDelegate(tableGridLayout));
    }

    /**
     * Creates a grid without installing it, for grids nested with placeLayout, which must share
     * the parent grid's composite.
     */
    public TableGridLayout(@NotNull Composite composite) {
        this(composite, false);
    }

    private TableGridLayout(@NotNull Composite composite, boolean skipHidden) {
        columns = new ArrayList();
        rows = new ArrayList();
        controls = new ArrayList();
        // Immutable empty map until the first placeLayout swaps in a HashMap.
        nestedLayouts = Collections.emptyMap();

        this.composite = composite;
        this.skipHidden = skipHidden;

        zoom = GuiUtils.getDpiFactor(composite);
    }

    /**
     * Returns -1 while no rows exist.
     */
    public int lastRowIndex() {
        return rows.size() - 1;
    }

    public int addFixedRow() {
        return addFixedRow(0);
    }

    public int addFixedRow(int heightHint) {
        return addFixedRow(heightHint, null);
    }

    /**
     * A fixed row keeps a positive heightHint exactly; with hint 0 it takes the height of its
     * tallest single-row content.
     */
    public int addFixedRow(int heightHint, @Nullable Spacing spacing) {
        return addRowEntry(heightHint, TrackKind.FIXED, spacing);
    }

    public int addFillRow() {
        return addFillRow(0);
    }

    public int addFillRow(int heightHint) {
        return addFillRow(heightHint, null);
    }

    /**
     * A fill row is at least heightHint and its content height, and also takes spare height during
     * layout and the shortfall of row-spanning contents.
     */
    public int addFillRow(int heightHint, @Nullable Spacing spacing) {
        return addRowEntry(heightHint, TrackKind.FILL, spacing);
    }

    /**
     * Glue tracks get no spare space from distributeFill; beyond their content they grow only for
     * a spanning content whose span has no fill track.
     */
    public int addGlueRow() {
        return addGlueRow(0);
    }

    public int addGlueRow(int heightHint) {
        return addGlueRow(heightHint, null);
    }

    /**
     * Fixed row whose height is a LayoutMetrics value times the DPI factor, so it scales with the
     * display.
     */
    public int addRowSizedByCharWidth() {
        return addFixedRow(LayoutMetrics.getDefault().getButtonGap() * zoom);
    }

    public int addRowSizedByCharHeight() {
        return addFixedRow(LayoutMetrics.getDefault().getRowHeight() * zoom);
    }

    public int addFixedColumn() {
        return addFixedColumn(0);
    }

    public int addFixedColumn(int widthHint) {
        return addFixedColumn(widthHint, null);
    }

    public int addFixedColumn(int widthHint, @Nullable Spacing spacing) {
        return addColumnEntry(widthHint, TrackKind.FIXED, spacing);
    }

    public int addFillColumn() {
        return addFillColumn(0);
    }

    public int addFillColumn(int widthHint) {
        return addFillColumn(widthHint, null);
    }

    public int addFillColumn(int widthHint, @Nullable Spacing spacing) {
        return addColumnEntry(widthHint, TrackKind.FILL, spacing);
    }

    public int addGlueColumn() {
        return addGlueColumn(0);
    }

    public int addGlueColumn(int widthHint) {
        return addGlueColumn(widthHint, null);
    }

    /**
     * The minWidth is stored as the track hint like in the other variants, so it acts as a lower
     * bound on the measured width.
     */
    public int addGlueColumn(int minWidth, @Nullable Spacing spacing) {
        return addColumnEntry(minWidth, TrackKind.GLUE, spacing);
    }

    public int addFixedColumnSized() {
        return addFixedColumn(LayoutMetrics.getDefault().getDefaultGap() * zoom);
    }

    public int addFixedColumnSized2() {
        return addFixedColumn(LayoutMetrics.getDefault().getIconSize() * zoom);
    }

    public int addGlueColumnSized() {
        return addGlueColumn(LayoutMetrics.getDefault().getLineHeight() * zoom);
    }

    /**
     * Places a single-cell control with all four flags true.
     */
    public void placeControl(@NotNull Control control, int row, int column) {
        placeControl(control, row, column, 1, 1, true, true, true, true);
    }

    public void placeControl(@NotNull Control control, int row, int column, int rowCount, int columnCount) {
        placeControl(control, row, column, rowCount, columnCount, true, true, true, true);
    }

    public void placeControl(@NotNull Control control, int row, int column, boolean right, boolean left, boolean up, boolean down) {
        placeControl(control, row, column, 1, 1, right, left, up, down);
    }

    public void placeControl(@NotNull Control control, int row, int column, int rowCount, int columnCount, boolean right, boolean left, boolean up, boolean down) {
        // Controls must be children of this grid's composite and not yet placed, since the
        // CellData stored as layout data is what marks a control as placed.
        QSwt.checkSwtThread();

        Assertions.check(control.getParent() == composite);
        Assertions.check(control.getLayoutData() == null);

        // Cells are checked against the tracks defined so far, so tracks must be added before
        // placing; e.g. column 2 with columnCount 2 needs at least 4 columns.
        if (column + columnCount > columns.size()) {
            throw new BugException("Not enough columns defined. Available: " + columns.size() + ", required: " + (column + columnCount));
        }
        if (row + rowCount > rows.size()) {
            throw new BugException("Not enough rows defined. Available: " + rows.size() + ", required: " + (row + rowCount));
        }

        // Only single-track controls feed their track's content size; spanning ones are handled by
        // distributeSpan during sizing.
        if (columnCount == 1) {
            getColumn(column).addControl(control);
        }

        if (rowCount == 1) {
            getRow(row).addControl(control);
        }

        controls.add(control);
        control.setLayoutData(new CellData(row, column, rowCount, columnCount, right, left, up, down));
    }

    public void placePanel(@NotNull LabeledControl panel, int row, int column) {
        placePanel(panel, row, column, 1, 1);
    }

    public void placePanel(@NotNull LabeledControl panel, int row, int column, int rowCount, int columnCount) {
        // Passes columnCount before rowCount because the private overload takes them in that
        // order; vertical grab comes from the panel.
        placePanel(panel, row, column, columnCount, rowCount, panel.isGrabVertical());
    }

    public void placeWrapper(@NotNull CheckboxField control, int row, int column) {
        placeWrapper(control, row, column, 1, 1);
    }

    public void placeWrapper(@NotNull CheckboxField control, int row, int column, int rowCount, int columnCount) {
        // Puts the wrapper's input control in the cell with the fourth flag false, unlike the
        // default placement.
        placeControl(control.getInputControl(), row, column, rowCount, columnCount, true, true, true, false);
    }

    public void placeWrapper(@NotNull RadioButton control, int row, int column, int rowCount, int columnCount) {
        placeControl(control.getInputControl(), row, column, rowCount, columnCount, true, true, true, false);
    }

    public void placeLabel(@NotNull String label, int row, int column) {
        placeLabel(label, row, column, 1, 1);
    }

    /**
     * Builds a nested grid on the same composite, with a wrapped label in column 0, a default-gap
     * column and a horizontal separator in the fill column, then places that grid in the given
     * cell.
     */
    public void placeLabel(@NotNull String label, int row, int column, int rowCount, int columnCount) {
        Label labelControl = WidgetFactory.createWrappedLabel(label, composite);
        Label separatorControl = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);

        TableGridLayout subLayout = new TableGridLayout(composite);
        subLayout.addFixedColumn();
        subLayout.addFixedColumnSized();
        subLayout.addFillColumn();

        subLayout.addFixedRow();
        subLayout.placeControl(labelControl, 0, 0);
        subLayout.placeControl(separatorControl, 0, 2, false, true, false, true);

        placeLayout(subLayout, row, column, rowCount, columnCount);
    }

    public void placeLayout(@NotNull TableGridLayout tableGrid, int row, int column, int rowCount, int columnCount) {
        placeLayout(tableGrid, row, column, rowCount, columnCount, true, true, true, true);
    }

    public void placeLayout(@NotNull TableGridLayout nestedLayout, int row, int column, int rowCount, int columnCount, boolean right, boolean left, boolean up, boolean down) {
        // Nested grids must share this composite, because their controls are its children and are
        // positioned during this grid's layout pass; each nested grid may be placed only once.
        QSwt.checkSwtThread();

        Assertions.check(nestedLayout.composite == composite);
        //noinspection ConstantConditions
        Assertions.check(nestedLayouts.get(nestedLayout) == null);

        if (column + columnCount > columns.size()) {
            throw new BugException("Not enough columns defined. Available: " + columns.size() + ", required: " + (column + columnCount));
        }
        if (row + rowCount > rows.size()) {
            throw new BugException("Not enough rows defined. Available: " + rows.size() + ", required: " + (row + rowCount));
        }

        // As with controls, only single-track nested grids contribute to track content sizes.
        if (columnCount == 1) {
            getColumn(column).addLayout(nestedLayout);
        }

        if (rowCount == 1) {
            getRow(row).addLayout(nestedLayout);
        }

        // Lazy allocation
        if (nestedLayouts.isEmpty()) {
            // Collections.emptyMap rejects put, so the shared empty map must be replaced before
            // the first entry.
            nestedLayouts = new HashMap();
        }

        nestedLayouts.put(nestedLayout, new CellData(row, column, rowCount, columnCount, right, left, up, down));
    }

    /*
     * Sort controls by row, then by column
     */

    public void fixTabOrder() {
        // Reorders the composite's tab list; every control in it must carry CellData, or
        // getControlData throws.
        Control[] tabList = composite.getTabList();
        Arrays.sort(tabList, new ControlOrderComparator(this));

        composite.setTabList(tabList);
    }

    // Measure/layout

    @NotNull
    Point calculateSize() {
        // The natural size is track content sizes, enlarged for spanning controls and nested
        // grids, plus outer margins; no fill distribution happens because there is no target size
        // here.
        int[] columnSizes = computeTrackSizes(columns, widthSizer);
        int[] rowSizes = computeTrackSizes(rows, heightSizer);

        // Check all multi-cell controls to make sure they will fit
        for (Object objectControl : controls) {
            Control control = (Control) objectControl;
            CellData m = getControlData(control);

            int cSpan = m.getColumnSpan();
            int col = m.getColumnIndex();

            if (cSpan > 1) {
                int preferredSizeOfControl = widthSizer.measure(getPreferredSize(control));
                distributeSpan(preferredSizeOfControl, columns, col, cSpan, columnSizes);
            }

            int rSpan = m.getRowSpan();
            int row = m.getRowIndex();

            if (rSpan > 1) {
                int preferredSizeOfControl = heightSizer.measure(getPreferredSize(control));
                distributeSpan(preferredSizeOfControl, rows, row, rSpan, rowSizes);
            }
        }

        // Nested grids use the size cached in their CellData instead of getPreferredSize, since
        // they are not controls.
        for (Object o : nestedLayouts.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            CellData m = (CellData) entry.getValue();

            int cSpan = m.getColumnSpan();
            int col = m.getColumnIndex();

            if (cSpan > 1) {
                int preferredSizeOfControl = widthSizer.measure(m.getSize());
                distributeSpan(preferredSizeOfControl, columns, col, cSpan, columnSizes);
            }

            int rSpan = m.getRowSpan();
            int row = m.getRowIndex();

            if (rSpan > 1) {
                int preferredSizeOfControl = heightSizer.measure(m.getSize());
                distributeSpan(preferredSizeOfControl, rows, row, rSpan, rowSizes);
            }
        }

        InsetValues insets = computeMargins();

        // E.g. columns of 100 and 50 with left and right margins of 3 and 5 give a width of 158.
        int totalWidth = sumSizes(columnSizes) + insets.left + insets.right;
        int totalHeight = sumSizes(rowSizes) + insets.top + insets.bottom;

        return new Point(totalWidth, totalHeight);
    }

    @NotNull
    private InsetValues computeMargins() {
        int topMargin = 0;
        int leftMargin = 0;
        int bottomMargin = 0;
        int rightMargin = 0;

        // Calculate margins
        for (Object objectControl : controls) {
            Control control = (Control) objectControl;
            CellData cellData = getControlData(control);

            InsetValues margins = ControlBounds.getInsets(control);

            // Left/right

            int col = cellData.getColumnIndex();
            int cSpan = cellData.getColumnSpan();

            if (col == 0) {
                leftMargin = Math.max(leftMargin, margins.left);
            }

            if (col + cSpan == columns.size()) {
                rightMargin = Math.max(rightMargin, margins.right);
            }

            // Top/bottom

            int row = cellData.getRowIndex();
            int rSpan = cellData.getRowSpan();

            if (row == 0) {
                topMargin = Math.max(topMargin, margins.top);
            }

            if (row + rSpan == rows.size()) {
                bottomMargin = Math.max(bottomMargin, margins.bottom);
            }
        }

        return new InsetValues(leftMargin, topMargin, rightMargin, bottomMargin);
    }

    @NotNull
    final Point computeSize(@NotNull Composite composite, boolean flush) {
        if (debug) {
            log.info("computeSize");
        }

        // Must run before calculateSize so that removed controls are dropped and child
        // measurements are current.
        syncChildren(composite, flush);

        Point size = calculateSize();

        if (debug) {
            log.info("computeSize: " + size);
        }

        return size;
    }

    final void layoutComposite(@NotNull Composite composite, boolean flush) {
        Rectangle clientArea = composite.getClientArea();

        if (debug) {
            log.info("layout: " + clientArea);
        }

        syncChildren(composite, flush);

        // The client area origin becomes the starting offset, so positions are in the composite's
        // client coordinates.
        layoutChildren(clientArea.x, clientArea.y, clientArea.width, clientArea.height);
    }

    /**
     * Shrinks the area by the outer margins, computes track boundaries, positions each direct
     * control, then recurses into nested grids with the rectangle their cell span covers.
     */
    private void layoutChildren(int leftMargin, int topMargin, int width, int height) {
        InsetValues margins = computeMargins();

        leftMargin += margins.left;
        topMargin += margins.top;

        width -= margins.left + margins.right;
        height -= margins.top + margins.bottom;

        // Each boundary array has one more entry than there are tracks, so positions[i + span] -
        // positions[i] is the extent of a span.
        int[] positionsX = computeColumnPositions(width, leftMargin);
        int[] positionsY = computeRowPositions(height, topMargin);

        for (Object c : controls) {
            layoutControl((Control) c, positionsX, positionsY);
        }

        for (Object o : nestedLayouts.entrySet()) {
            Map.Entry entry = (Map.Entry) o;

            TableGridLayout child = (TableGridLayout) entry.getKey();
            @NotNull CellData cellData = (CellData) entry.getValue();

            int x = positionsX[cellData.getColumnIndex()];
            int y = positionsY[cellData.getRowIndex()];

            // E.g. with column boundaries [0, 40, 100, 160], a nested grid at column 1 spanning 2
            // gets x 40 and width 120.
            int w = positionsX[cellData.getColumnIndex() + cellData.getColumnSpan()] - x;
            int h = positionsY[cellData.getRowIndex() + cellData.getRowSpan()] - y;

            child.layoutChildren(x, y, w, h);
        }
    }

    /**
     * Clears the cached measurement of the control's cell; returns true for every control that has
     * CellData.
     */
    final boolean flushCache(@NotNull Control c) {
        CellData m = getControlData(c);

        m.flush();
        return true;
    }

    /**
     * Returns the new row's index; the kind decides how the row grows during sizing.
     */
    private int addRowEntry(int heightHint, @NotNull TrackKind stretchValue, @Nullable Spacing spacing) {
        QSwt.checkSwtThread();

        if (stretchValue == null) {
            throw new NullPointerException("stretchValue must not be null");
        }

        rows.add(new TrackSpec(heightHint, stretchValue, spacing));
        return rows.size() - 1;
    }

    private int addGlueRow(int heightHint, @Nullable Spacing spacing) {
        return addRowEntry(heightHint, TrackKind.GLUE, spacing);
    }

    private int addColumnEntry(int widthHint, @NotNull TrackKind stretchValue, @Nullable Spacing spacing) {
        QSwt.checkSwtThread();
        columns.add(new TrackSpec(widthHint, stretchValue, spacing));
        return columns.size() - 1;
    }

    private void placePanel(@NotNull LabeledControl panel, int row, int column, int columnCount, int rowCount, boolean grabVertical) {
        // The label goes in the given column; the input starts two columns to the right, skipping
        // the gap column, and stretches in the first and third flags only when it spans several
        // rows.
        placeControl(panel.getLabelControl(), row, column, 1, 1, false, true, false, true);

        column += 2;

        boolean doNestedRowsFillSpace = rowCount > 1;

        placeControl(panel.getInputControl(), row, column, rowCount, columnCount, doNestedRowsFillSpace, true, doNestedRowsFillSpace, grabVertical);
    }

    // Private API.

    private void syncChildren(@NotNull Composite composite, boolean flush) {
        // 1. Remove items which have been disposed

        for (Iterator iterator = controls.iterator(); iterator.hasNext(); ) {
            Control control = (Control) iterator.next();
            // Control can be transferred to another composite
            if (control.isDisposed() || control.getParent() != composite) {
                iterator.remove();
            }
        }

        // 2. Calculate size of all items

        for (Control child : composite.getChildren()) {
            // Every child of the composite, including the controls of nested grids and labels from
            // placeLabel, must have CellData, or getControlData throws BugException.
            CellData m = getControlData(child);
            m.measure(child, flush);

            if (debug) {
                log.info(" " + DebugUtils.describe(child) + " at column=" + m.getColumnIndex() + "/row=" + m.getRowIndex() + ": " + m.getSize());
            }
        }

        // Nested grids are measured through their cell data so that track sizing can read their
        // size with getSize.
        for (Object o : nestedLayouts.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            TableGridLayout child = (TableGridLayout) entry.getKey();
            CellData m = (CellData) entry.getValue();

            m.measure(child, flush);

            if (debug) {
                log.info(" " + DebugUtils.describe(child) + " at column=" + m.getColumnIndex() + "/row=" + m.getRowIndex() + ": " + m.getSize());
            }
        }
    }

    @NotNull
    private TrackSpec getColumn(int index) {
        return (TrackSpec) columns.get(index);
    }

    @NotNull
    private TrackSpec getRow(int index) {
        return (TrackSpec) rows.get(index);
    }

    /**
     * Splits the space left after content sizes evenly among fill tracks, and other tracks keep
     * their size. E.g. a total of 300 over sizes [100, 50, 30] with kinds FIXED, FILL, FILL leaves
     * 120 spare, 60 each, giving [100, 110, 90].
     */
    private void distributeFill(int totalSize, @NotNull int[] sizes, @NotNull List javaSucks) {
        int fillTrackCount = countFillTracks(javaSucks);

        if (fillTrackCount == 0) {
            return;
        }

        int occupied = 0;
        for (int x : sizes) {
            occupied += x;
        }

        // This is negative when contents exceed totalSize; the Math.max below then keeps each
        // track at its content size instead of shrinking it.
        int available = totalSize - occupied;

        double step = (double) available / fillTrackCount;

        Iterator iterator = javaSucks.iterator();
        int i = 0;

        while (iterator.hasNext()) {
            TrackSpec track = (TrackSpec) iterator.next();
            boolean fill = track.getKind() == TrackKind.FILL;

            int old = sizes[i];

            // The int cast in the compound assignment truncates each share, so 121 spare pixels
            // over two fill tracks add 60 to each.
            sizes[i] += step * (fill ? 1 : 0);
            sizes[i] = Math.max(sizes[i], old);

            i += 1;
        }
    }

    @NotNull
    private int[] computeTrackSizes(@NotNull List tracks, @NotNull PointMeasure measure) {
        int[] sizes = new int[tracks.size()];

        Iterator i = tracks.iterator();
        int j = 0;

        while (i.hasNext()) {
            TrackSpec track = (TrackSpec) i.next();

            int size = track.getSize();
            if (size > 0) {
                if (track.getKind() == TrackKind.FIXED) {
                    sizes[j] = size;
                } else {
                    sizes[j] = Math.max(size, computeTrackSize(track, measure));
                }
            } else {
                sizes[j] = computeTrackSize(track, measure);
            }

            j += 1;
        }

        return sizes;
    }

    /**
     * The result is the largest measured size among the single-track controls and nested grids
     * registered on the track, or 0 for an empty track.
     */
    private int computeTrackSize(@NotNull TrackSpec track, @NotNull PointMeasure measure) {
        int size = 0;

        for (Iterator j = track.getControls(); j.hasNext(); ) {
            Control dummy = (Control) j.next();
            if (skipHidden && !dummy.getVisible()) {
                continue;
            }

            CellData m = getControlData(dummy);
            // Each control is measured without flushing before its preferred size is read.
            m.measure(dummy, false);

            size = Math.max(measure.measure(getPreferredSize(dummy)), size);
        }

        for (Iterator j = track.getNested(); j.hasNext(); ) {
            TableGridLayout tableGrid = (TableGridLayout) j.next();
            CellData m = getChildData(tableGrid);
            m.measure(tableGrid, false);

            size = Math.max(measure.measure(m.getSize()), size);
        }

        return size;
    }

    @NotNull
    private int[] computeColumnPositions(int width, int offset) {
        int[] sizes = computeTrackSizes(columns, widthSizer);

        for (Object objectControl : controls) {
            Control control = (Control) objectControl;
            CellData m = getControlData(control);

            int cSpan = m.getColumnSpan();

            if (cSpan > 1) {
                int size = widthSizer.measure(getPreferredSize(control));
                distributeSpan(size, columns, m.getColumnIndex(), cSpan, sizes);
            }
        }

        for (Object o : nestedLayouts.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            CellData m = (CellData) entry.getValue();

            int cSpan = m.getColumnSpan();

            if (cSpan > 1) {
                int size = widthSizer.measure(m.getSize());
                distributeSpan(size, columns, m.getColumnIndex(), cSpan, sizes);
            }
        }

        distributeFill(width, sizes, columns);

        return computeOffsets(sizes, offset);
    }

    @NotNull
    private int[] computeRowPositions(int height, int offset) {
        int[] sizes = computeTrackSizes(rows, heightSizer);

        for (Object objectControl : controls) {
            Control control = (Control) objectControl;
            CellData m = getControlData(control);

            int rSpan = m.getRowSpan();

            if (rSpan > 1) {
                int size = heightSizer.measure(getPreferredSize(control));
                distributeSpan(size, rows, m.getRowIndex(), rSpan, sizes);
            }
        }

        for (Object o : nestedLayouts.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            CellData m = (CellData) entry.getValue();

            int rSpan = m.getRowSpan();

            if (rSpan > 1) {
                int size = heightSizer.measure(m.getSize());
                distributeSpan(size, rows, m.getRowIndex(), rSpan, sizes);
            }
        }

        distributeFill(height, sizes, rows);

        return computeOffsets(sizes, offset);
    }

    /**
     * Widens tracks under a spanning content when the tracks it covers are smaller in total; the
     * shortfall goes to fill tracks in the span, or to glue tracks if there are none, and never to
     * fixed tracks. E.g. a span of 200 over 50 FIXED, 40 FILL and 30 FILL has a shortfall of 80,
     * so each fill track gets 40.
     */
    private void distributeSpan(int spanSize, @NotNull List tracks, int position, int span, @NotNull int[] trackSizes) {
        int fillCount = 0;
        int glueCount = 0;

        int availableSpace = 0;
        int count = 0;

        for (int index = position; count < span; index++) {
            TrackKind trackKind = ((TrackSpec) tracks.get(index)).getKind();
            if (trackKind == TrackKind.FILL) {
                fillCount += 1;
            } else if (trackKind == TrackKind.GLUE) {
                glueCount += 1;
            }

            availableSpace += trackSizes[index];
            count += 1;
        }

        int remainingSize = spanSize - availableSpace;
        // The content already fits, so nothing changes.
        if (remainingSize <= 0) {
            return;
        }

        // A span made only of fixed tracks stays as it is, even when too small.
        if (fillCount == 0 && glueCount == 0) {
            return;
        }

        // Grow only fill tracks if there are any, otherwise glue tracks
        int dummy = fillCount > 0 ? fillCount : glueCount;

        int leftSpace = remainingSize;
        int remainingCount = dummy;

        for (int index = position, count1 = 0; count1 < span; index++) {
            TrackKind trackKind = ((TrackSpec) tracks.get(index)).getKind();

            // Skips fixed tracks, and glue tracks whenever fill tracks take the growth.
            if (trackKind == TrackKind.FIXED || (trackKind == TrackKind.GLUE && fillCount > 0)) {
                count1 += 1;
                continue;
            }

            // E.g. a shortfall of 81 over two tracks gives 40 each, and the last gets the leftover
            // 1 for 41.
            int size = remainingSize / dummy;
            leftSpace -= size;
            remainingCount -= 1;

            if (remainingCount == 0)
            // The last track takes the rounding remainder
            {
                size += leftSpace;
            }

            trackSizes[index] += size;
            count1 += 1;
        }
    }

    /**
     * The cell extent comes from the boundary arrays; a negative span is read as a preferred size
     * for a single-track cell, e.g. a column span of -50 means preferred width 50 within one
     * column.
     */
    private void layoutControl(@NotNull Control control, @NotNull int[] positionsX, @NotNull int[] positionsY) {
        CellData m = getControlData(control);
        Point preferredSize = getPreferredSize(control);

        int x = positionsX[m.getColumnIndex()];
        int xPrefer = preferredSize.x;
        int width;
        if (m.getColumnSpan() < 0) {
            xPrefer = -m.getColumnSpan();
            width = positionsX[m.getColumnIndex() + 1] - x;
        } else {
            width = positionsX[m.getColumnIndex() + m.getColumnSpan()] - x;
        }

        int y = positionsY[m.getRowIndex()];
        int yPrefer = preferredSize.y;
        int height;
        if (m.getRowSpan() < 0) {
            yPrefer = -m.getRowSpan();
            height = positionsY[m.getRowIndex() + 1] - y;
        } else {
            height = positionsY[m.getRowIndex() + m.getRowSpan()] - y;
        }

        InsetValues insets = ControlBounds.getInsets(control);
        int leftRightMargin = insets.left + insets.right;
        int topBottomMargin = insets.top + insets.bottom;

        // Cell and preferred sizes are enlarged by the control's insets and the origin is moved up
        // and left by them, so the insets reach outside the cell while the inner area lines up
        // with the grid.
        int widthWithMargin = width + leftRightMargin;
        int heightWithMargin = height + topBottomMargin;

        int xPreferWithMargin = xPrefer + leftRightMargin;
        int yPreferWithMargin = yPrefer + topBottomMargin;

        x -= insets.left;
        y -= insets.top;

        // The fill and grab flags from CellData go to ControlBounds.apply along with the enlarged
        // cell and preferred sizes.
        ControlBounds.apply(control, xPreferWithMargin, yPreferWithMargin, x, y, widthWithMargin, heightWithMargin, m.isFillHorizontal(), m.isFillVertical(), m.isGrabHorizontal(), m.isGrabVertical());

        if (debug) {
            log.info(" set bounds for " + DebugUtils.describe(control) + ": " + new Rectangle(x, y, widthWithMargin, heightWithMargin));
        }
    }

    @NotNull
    private CellData getChildData(@NotNull TableGridLayout child) {
        CellData data = (CellData) nestedLayouts.get(child);
        return data;
    }

    @NotNull
    static CellData getControlData(@NotNull Control control) {
        Object data = control.getLayoutData();

        if (data == null) // All controls must be layouted into TableGridLayout container
        {
            throw new BugException(DebugUtils.describe(control));
        }

        return (CellData) data;
    }

    @NotNull
    private static Point getPreferredSize(@NotNull Control control) {
        Point sizeHint = ControlBounds.getSizeHint(control);

        if (sizeHint == null) {
            CellData m = getControlData(control);
            sizeHint = m.getSize();
        }

        InsetValues margins = ControlBounds.getInsets(control);

        int preferredWidth = Math.max(sizeHint.x - margins.left - margins.right, 0);
        int preferredHeight = Math.max(sizeHint.y - margins.top - margins.bottom, 0);

        return new Point(preferredWidth, preferredHeight);
    }

    private static int countFillTracks(@NotNull List tracks) {
        int count = 0;

        Iterator i = tracks.iterator();

        while (i.hasNext()) {
            TrackKind track = ((TrackSpec) i.next()).getKind();
            if (track == TrackKind.FILL) {
                count += 1;
            }
        }

        return count;
    }

    @NotNull
    private static int[] computeOffsets(@NotNull int[] sizes, int margin) {
        int[] offsets = new int[sizes.length + 1];
        offsets[0] = margin;
        for (int c = 1; c < offsets.length; c++) {
            offsets[c] = offsets[c - 1] + sizes[c - 1];
        }

        return offsets;
    }

    private static int sumSizes(@NotNull int[] sizes) {
        int sum = 0;
        for (int size : sizes) {
            sum += size;
        }

        return sum;
    }
}
