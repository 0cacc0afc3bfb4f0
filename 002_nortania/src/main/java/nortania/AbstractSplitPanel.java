/*
 * Hosts three subclass-built controls in one container and switches between two arrangements. With
 * the split flag on, the first and third controls sit in a TableGridLayout grid around a second
 * control that is created only when needed. With it off, the second control is disposed and the
 * first and third are reparented into a SashForm whose weights are kept across switches.
 * updateSplit needs the controls from createContent. createWidgets calls it after the superclass
 * has built its widgets, and setSplitActive and setMinimumSize lay the container out again
 * afterwards.
 */
package nortania;

import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.sync.gui.GuiUtils;

abstract class AbstractSplitPanel extends SliderPane {
    private final boolean withExtraMargin;
    private Composite container;
    private SashForm sashForm;
    private Control firstControl;
    private Control secondControl;
    private Control thirdControl;
    private boolean splitActive;
    /**
     * Weights saved from the SashForm before it is disposed and reapplied when it is rebuilt; the
     * first SashForm gets equal weights.
     */
    private int[] sashWeights = {1, 1};
    /**
     * Heights for the grid's two fixed rows; setMinimumSize keeps both at zero or more.
     */
    private int minWidth;
    private int minHeight;

    protected abstract Control createFirstControl(Composite parent);

    protected abstract Control createSecondControl(Composite parent);

    protected abstract Control createThirdControl(Composite parent);

    protected AbstractSplitPanel(boolean splitActive, boolean showScrollPart, boolean withExtraMargin, boolean adjustScrollBounds, ColorScheme colorScheme) {
        super(showScrollPart, adjustScrollBounds, colorScheme);
        if (colorScheme == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
        }
        this.splitActive = splitActive;
        this.withExtraMargin = withExtraMargin;
    }

    @Override
    protected final Control createContent(Composite parent) {
        // The container is made on the wrapper, not on the given parent; the second control is
        // created later by updateSplit once the split is on.
        this.container = new Composite(this.getWrapper(), 0);
        this.firstControl = this.createFirstControl(this.container);
        this.thirdControl = this.createThirdControl(this.container);
        return this.container;
    }

    @Override
    public void createWidgets(Composite parent) {
        super.createWidgets(parent);
        this.updateSplit();
    }

    public final void setSplitActive(boolean splitActive) {
        if (this.splitActive == splitActive) {
            return;
        }
        this.splitActive = splitActive;
        this.updateSplit();
        // updateSplit only swaps parents and layouts, so a relayout is needed; onLayoutChanged
        // then lets subclasses react.
        this.container.layout();
        this.onLayoutChanged();
    }

    public final boolean layoutContent() {
        return this.splitActive;
    }

    protected final Control getSecondControl() {
        return this.secondControl;
    }

    /**
     * Negative values become 0. While no second control exists, the values are only stored and
     * take effect on the next grid layout.
     */
    protected final void setMinimumSize(int minWidth, int minHeight) {
        minWidth = Math.max(0, minWidth);
        minHeight = Math.max(0, minHeight);
        if (this.minWidth == minWidth && this.minHeight == minHeight) {
            return;
        }
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        if (this.secondControl == null) {
            return;
        }
        this.updateSplit();
        this.container.layout();
    }

    protected void onLayoutChanged() {
    }

    private void updateSplit() {
        if (this.splitActive) {
            if (this.sashForm != null) {
                // Keep the current sash positions before the SashForm is disposed, so switching
                // back restores them.
                this.sashWeights = this.sashForm.getWeights();
            }
            // Both controls move back to the container before the SashForm is disposed, since
            // disposing a composite also disposes its children.
            this.firstControl.setParent(this.container);
            if (this.secondControl == null) {
                this.secondControl = this.createSecondControl(this.container);
            }
            this.thirdControl.setParent(this.container);
            if (this.sashForm != null) {
                this.sashForm.dispose();
                this.sashForm = null;
            }
            this.layoutControls();
        } else {
            // The second control exists only while the split is on; it is disposed here and
            // created anew on the next activation.
            if (this.secondControl != null) {
                this.secondControl.dispose();
                this.secondControl = null;
            }
            this.container.setLayout(new FillLayout());
            if (this.sashForm == null) {
                this.sashForm = new SashForm(this.container, 512);
            }
            this.firstControl.setParent(this.sashForm);
            this.thirdControl.setParent(this.sashForm);
            this.sashForm.setWeights(this.sashWeights);
        }
    }

    private void layoutControls() {
        this.firstControl.setLayoutData(null);
        this.secondControl.setLayoutData(null);
        this.thirdControl.setLayoutData(null);
        // Width of the middle fixed column: 30, or 70 with the extra margin, times the DPI factor;
        // for example, 70 * 2 = 140 with a factor of 2.
        int buttonColumnWidth = (30 + (this.withExtraMargin ? 40 : 0)) * GuiUtils.getDpiFactor(this.container);
        Spacing spacing = new Spacing();
        this.container.setLayout(null);
        TableGridLayout layout = TableGridLayout.create(this.container);
        layout.addFillColumn(0, spacing);
        layout.addFixedColumn(buttonColumnWidth);
        layout.addFillColumn(0, spacing);
        // Rows are a fixed row sized by minWidth, a fill row and a fixed row sized by minHeight.
        // The first and third controls are placed with a span of 3, and the second at cell (1, 1).
        layout.addFixedRow(this.minWidth);
        layout.addFillRow();
        layout.addFixedRow(this.minHeight);
        layout.placeControl(this.firstControl, 0, 0, 3, 1);
        layout.placeControl(this.secondControl, 1, 1);
        layout.placeControl(this.thirdControl, 0, 2, 3, 1);
    }
}
