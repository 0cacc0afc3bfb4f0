/*
 * Arranges five controls supplied by subclasses (left, right and result views plus two button
 * strips) inside one panel, using either a grid or a sash-based arrangement chosen by a
 * MergeLayout value. createContent builds the controls and two nested SashForms once. setLayoutIn
 * or setMergeLayout then picks the arrangement, and setContentSize re-runs the grid arrangement
 * when the sizes it reads change. Switching moves controls between the panel, the inner sash and
 * the merge pane, so every control must exist before any layout call. Both layout routines clear
 * old layout data first and suspend redraw around the work.
 */
package nortania;

import com.miratra.sync.gui.ControlBounds;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

abstract class AbstractMergeLayout extends SliderPane {
  private Composite panel;
  private SashForm outerSash;
  private SashForm innerSash;
  private Composite mergePane;
  private Control leftView;
  private Control rightView;
  private Control resultView;
  private Control leftButtons;
  private Control rightButtons;
  /**
   * Null until the first setMergeLayout. getMergeLayout throws until then, and because null never
   * equals a layout, the first setMergeLayout call always lays out.
   */
  private MergeLayout mergeLayout;
  /**
   * Equal weights are applied to both sashes each time layoutWithResult runs, so the split goes
   * back to half and half on every switch into that layout. These private arrays are not changed
   * anywhere in this class.
   */
  private final int[] outerWeights = new int[]{1, 1};
  private final int[] innerWeights = new int[]{1, 1};
  /**
   * Clamped to zero or more by setContentSize and read only by layoutStandard, as the sizes of its
   * two fixed rows. Both are zero until set.
   */
  private int contentWidth;
  private int contentHeight;

  protected abstract Control createLeftView(Composite parent);

  protected abstract Control createRightView(Composite parent);

  protected abstract Control createResultView(Composite parent);

  protected abstract Control createLeftButtons(Composite parent);

  protected abstract Control createRightButtons(Composite parent);

  /**
   * Width of the fixed first column of the merge pane in the leftRightMerge arrangement. It is
   * queried again on each switch into that arrangement.
   */
  protected abstract int layoutContent();

  protected AbstractMergeLayout(boolean isVertical, @NotNull ColorScheme colorScheme) {
    super(isVertical, false, colorScheme);
    if (colorScheme == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
    }
  }

  @Override
  protected final Control createContent(Composite parent) {
    // The five controls are created as direct children of the panel, so layoutStandard can place
    // them with no other parent. The sashes are created after them.
    this.panel = new Composite(this.getWrapper(), 0);
    this.leftView = this.createLeftView(this.panel);
    this.rightView = this.createRightView(this.panel);
    this.resultView = this.createResultView(this.panel);
    this.leftButtons = this.createLeftButtons(this.panel);
    this.rightButtons = this.createRightButtons(this.panel);
    // Style 512 is SWT.VERTICAL, so the outer sash stacks the inner sash above the merge pane. The
    // size hint asks for 150 by 100.
    this.outerSash = new SashForm(this.panel, 512);
    ControlBounds.setSizeHint(this.outerSash, new Point(150, 100));
    // Style 256 is SWT.HORIZONTAL, so the inner sash puts its two children side by side.
    this.innerSash = new SashForm(this.outerSash, 256);
    ControlBounds.setSizeHint(this.innerSash, new Point(150, 100));
    // The outer sash's second child. layoutWithResult later puts the result view here, in this
    // pane's own grid.
    this.mergePane = new Composite(this.outerSash, 0);
    return this.panel;
  }

  /**
   * Widget creation through createWidgets comes first because setMergeLayout works directly on the
   * panel and the child controls.
   */
  public void setLayoutIn(@NotNull MergeLayout mergeLayout, @NotNull Composite gridContainer) {
    if (mergeLayout == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else if (gridContainer == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
    } else {
      this.createWidgets(gridContainer);
      this.setMergeLayout(mergeLayout);
    }
  }

  /**
   * Passing the current layout again does nothing, so onLayoutChanged fires only on a real change.
   * Redraw is off during the rearrangement and is turned back on in finally, even if layout
   * throws. onLayoutChanged runs only after redraw is back on.
   */
  public final void setMergeLayout(@NotNull MergeLayout mergeLayout) {
    if (mergeLayout == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else if (this.mergeLayout != mergeLayout) {
      this.mergeLayout = mergeLayout;
      this.panel.setRedraw(false);

      try {
        // Only leftRightMerge uses the sash arrangement. The other three layouts share
        // layoutStandard, which varies what is visible by layout.
        if (mergeLayout == MergeLayout.leftRightMerge) {
          this.layoutWithResult();
        } else {
          this.layoutStandard();
        }
      } finally {
        this.panel.setRedraw(true);
      }

      this.onLayoutChanged();
    }
  }

  @NotNull
  public final MergeLayout getMergeLayout() {
    // Throws IllegalStateException when no layout has been set yet.
    MergeLayout layout = this.mergeLayout;
    if (layout == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    } else {
      return layout;
    }
  }

  /**
   * Negative sizes are clamped to zero, so (-5, 40) is stored as (0, 40). If both values are
   * unchanged, nothing happens. In leftRightMerge the new sizes are only stored, since that
   * arrangement does not read them, and they take effect on the next switch to a grid layout.
   */
  public final void setContentSize(int width, int height) {
    width = Math.max(0, width);
    height = Math.max(0, height);
    if (this.contentWidth != width || this.contentHeight != height) {
      this.contentWidth = width;
      this.contentHeight = height;
      if (this.mergeLayout != MergeLayout.leftRightMerge) {
        this.panel.setRedraw(false);

        try {
          this.layoutStandard();
        } finally {
          this.panel.setRedraw(true);
        }

      }
    }
  }

  /**
   * Hook called after each real layout change. The default does nothing.
   */
  protected void onLayoutChanged() {
  }

  public boolean isPanelDisposed() {
    return this.panel.isDisposed();
  }

  /**
   * Cleared before each rearrangement so that data left over from the other arrangement does not
   * reach the new grid.
   */
  private void clearLayoutData() {
    this.leftView.setLayoutData(null);
    this.rightView.setLayoutData(null);
    this.resultView.setLayoutData(null);
    this.leftButtons.setLayoutData(null);
    this.rightButtons.setLayoutData(null);
    this.outerSash.setLayoutData(null);
  }

  /**
   * Grid arrangement for leftMergeRight, leftMerge and mergeRight. mergeRight hides the left and
   * right views, leftMerge hides both button strips, and leftMergeRight shows all five controls.
   * Columns are added in order as controls are placed: left view (fill), right view (fixed 70),
   * result view (fill), left buttons (fixed 70), right buttons (fill).
   */
  private void layoutStandard() {
    this.outerSash.setVisible(false);
    boolean showSources = this.mergeLayout != MergeLayout.mergeRight;
    this.leftView.setVisible(showSources);
    this.rightView.setVisible(showSources);
    boolean showButtons = this.mergeLayout != MergeLayout.leftMerge;
    this.rightButtons.setVisible(showButtons);
    this.leftButtons.setVisible(showButtons);
    this.clearLayoutData();
    // Moves back to the panel the controls that layoutWithResult put into the inner sash or the
    // merge pane.
    this.leftView.setParent(this.panel);
    this.resultView.setParent(this.panel);
    this.rightButtons.setParent(this.panel);
    Spacing spacing = new Spacing();
    this.panel.setLayout(null);
    TableGridLayout layout = TableGridLayout.create(this.panel, true);
    // Three rows: a fixed row sized by contentWidth, a fill row, and a fixed row sized by
    // contentHeight. Each 70-wide column holds its control only in the middle row.
    layout.addFixedRow(this.contentWidth);
    layout.addFillRow();
    layout.addFixedRow(this.contentHeight);
    if (showSources) {
      // The left view spans all three rows of its fill column.
      layout.placeControl(this.leftView, 0, layout.addFillColumn(0, spacing), 3, 1);
      layout.placeControl(this.rightView, 1, layout.addFixedColumn(70));
    }

    int resultColumn = layout.addFillColumn(0, spacing);
    layout.placeControl(this.resultView, 0, resultColumn, 3, 1);
    if (showButtons) {
      layout.placeControl(this.leftButtons, 1, layout.addFixedColumn(70));
      layout.placeControl(this.rightButtons, 0, layout.addFillColumn(0, spacing), 3, 1);
    }

    // Hidden controls still get a cell, stacked in the result column, so every child of the panel
    // has layout data in the new grid.
    if (!showSources) {
      layout.placeControl(this.rightView, 0, resultColumn, 3, 1);
      layout.placeControl(this.leftView, 0, resultColumn, 3, 1);
    }

    if (!showButtons) {
      layout.placeControl(this.leftButtons, 0, resultColumn, 3, 1);
      layout.placeControl(this.rightButtons, 0, resultColumn, 3, 1);
    }

    // The outer sash, hidden at the start of this method, is parked in the result column as well.
    layout.placeControl(this.outerSash, 0, resultColumn, 3, 1);
    this.panel.layout();
  }

  /**
   * Sash arrangement for leftRightMerge. The left view and right buttons sit side by side in the
   * inner sash, above the merge pane that holds the result view. The right view and left buttons
   * are hidden and share the panel's single cell with the outer sash.
   */
  private void layoutWithResult() {
    this.outerSash.setVisible(true);
    this.leftView.setVisible(true);
    this.rightButtons.setVisible(true);
    this.rightView.setVisible(false);
    this.leftButtons.setVisible(false);
    this.clearLayoutData();
    this.leftView.setParent(this.innerSash);
    this.rightButtons.setParent(this.innerSash);
    this.resultView.setParent(this.mergePane);
    this.panel.setLayout(null);
    TableGridLayout outerLayout = TableGridLayout.create(this.panel, true);
    outerLayout.addFillColumn();
    outerLayout.addFillRow();
    outerLayout.placeControl(this.outerSash, 0, 0);
    outerLayout.placeControl(this.rightView, 0, 0);
    outerLayout.placeControl(this.leftButtons, 0, 0);
    // The merge pane gets its own grid: a fixed column as wide as layoutContent() returns, left
    // empty here, then a fill column holding the result view.
    this.mergePane.setLayout(null);
    TableGridLayout innerLayout = TableGridLayout.create(this.mergePane, true);
    innerLayout.addFixedColumn(this.layoutContent());
    innerLayout.addFillColumn();
    innerLayout.addFillRow();
    innerLayout.placeControl(this.resultView, 0, 1);
    this.outerSash.setWeights(this.outerWeights);
    this.innerSash.setWeights(this.innerWeights);
    this.panel.layout();
    // The merge pane has its own layout, so it is laid out after the panel has given it its size.
    this.mergePane.layout();
  }
}
