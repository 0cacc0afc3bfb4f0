/*
 * Base for a pane that puts content built by the subclass next to a vertical Slider inside one
 * wrapper composite. The slider's selection serves as the BlockLayoutHost offset. createWidgets
 * must run before any other slider or wrapper method, since it builds the wrapper, content and
 * slider and then lays them out. The grid has fixed rows above and below the fill row, sized from
 * preferredWidth and preferredHeight. When the pane is scrollable, one-pixel rows and columns
 * frame the grid and a BorderPainter is attached to the wrapper's paint events.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Slider;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.ControlBounds;

public abstract class SliderPane implements BlockLayoutHost {
  /**
   * Fixed at construction; it adds the one-pixel frame rows and columns and the border painter.
   */
  private final boolean scrollable;

  @NotNull
  final ColorScheme host;

  private Control content;

  private Composite wrapper;

  Slider slider;
  /**
   * Whether the slider is shown; isEnabled reports it as well.
   */
  private boolean visible;

  /**
   * Kept at 0 or more by setPreferredSize and shown by SliderWrapper.toString.
   */
  int preferredWidth;
  int preferredHeight;

  protected abstract Control createContent(@NotNull Composite parent);

  @Override
  public final boolean isEnabled() {
    return visible;
  }

  protected SliderPane(boolean isVisible, boolean isScrollable, @NotNull final ColorScheme host) {
    visible = isVisible;
    scrollable = isScrollable;

    this.host = host;
  }

  /**
   * The listener hears both selection and resize on the slider.
   */
  public final void addScrollListener(Listener listener) {
    slider.addListener(SWT.Selection, listener);
    slider.addListener(SWT.Resize, listener);
  }

  @Override
  public final int getOffset() {
    return slider.getSelection();
  }

  @Override
  public final void setOffset(int offset) {
    slider.setSelection(offset);
  }

  @Override
  public void updateLayout(int increment, int pageIncrement, int viewHeight, int totalHeight) {
    // Redraw is off during the update to avoid painting halfway states; finally turns it back on
    // even if setValues throws.
    slider.setRedraw(false);
    try {
      // Keeps the old position when it still fits. For example, selection 500 with totalHeight 300
      // becomes 300, and a negative value becomes 0.
      final int newSelection = Math.max(0, Math.min(totalHeight, slider.getSelection()));
      // viewHeight becomes the thumb size, with a range from 0 to totalHeight.
      slider.setValues(newSelection, 0, totalHeight, viewHeight, increment, pageIncrement);

      // Disabled whenever everything fits; for example, viewHeight 400 with totalHeight 400
      // disables it.
      slider.setEnabled(viewHeight < totalHeight);
    } finally {
      slider.setRedraw(true);
    }
  }

  protected void createWidgets(final Composite parent) {
    wrapper = new SliderWrapper(this, parent, SWT.NONE);

    if (scrollable) {
      wrapper.addListener(SWT.Paint, new BorderPainter(this));
    }

    // The content gets the wrapper as parent, so it and the slider share the one grid built by
    // layoutContent.
    content = createContent(wrapper);

    slider = new Slider(wrapper, SWT.VERTICAL);
    slider.setVisible(visible);
    // Starts disabled until updateLayout learns whether the content overflows.
    slider.setEnabled(false);

    // Only on Linux is a FocusRestorer attached to the slider's mouse enter, exit, up and dispose
    // events.
    if (Platform.isLinux()) {
      final Listener listener = new FocusRestorer(this);
      slider.addListener(SWT.MouseEnter, listener);
      slider.addListener(SWT.MouseExit, listener);
      slider.addListener(SWT.MouseUp, listener);
      slider.addListener(SWT.Dispose, listener);
    }

    layoutContent();
  }

  public Composite getWrapper() {
    return wrapper;
  }

  public void setWrapperSize(@NotNull final Point value) {
    ControlBounds.setSizeHint(wrapper, value);
  }

  public final void setVisible(boolean isVisible) {
    // Returns when nothing changed, which avoids a relayout and a call to onVisibilityChanged.
    if (visible == isVisible) {
      return;
    }
    visible = isVisible;

    slider.setVisible(isVisible);

    wrapper.layout();

    onVisibilityChanged();
  }

  /**
   * Empty hook for subclasses; it runs after the wrapper has been laid out again.
   */
  protected void onVisibilityChanged() {
  }

  public final void setPreferredSize(int width, int height) {
    // Negative sizes are clamped, so setPreferredSize(-5, 10) stores 0 and 10. The relayout is
    // skipped when neither size changes.
    width = Math.max(0, width);
    height = Math.max(0, height);
    if (preferredWidth == width && preferredHeight == height) {
      return;
    }

    preferredWidth = width;
    preferredHeight = height;

    layoutContent();
  }

  private void layoutContent() {
    // The old layout data and layout are cleared, so each call builds a fresh grid.
    content.setLayoutData((Object)null);
    slider.setLayoutData((Object)null);

    wrapper.setLayout((org.eclipse.swt.widgets.Layout)null);
    final TableGridLayout l = TableGridLayout.create(wrapper, false);

    if (scrollable) {
      l.addFixedRow(1);
    }

    l.addFixedRow(preferredWidth);

    // indexer is the fill row. Content spans three rows, from the one above it to the one below,
    // while the slider takes the fill row only. Without scrolling that is rows 0 to 2 with the
    // slider in row 1; with scrolling it is rows 1 to 3 with the slider in row 2.
    int indexer = l.addFillRow();

    l.addFixedRow(preferredHeight);

    if (scrollable) {
      l.addFixedRow(1);
    }

    if (scrollable) {
      l.addFixedColumn(1);
    }

    final int contentColumn = l.addFillColumn();
    final int sliderColumn = l.addFixedColumn();

    if (scrollable) {
      l.addFixedColumn(1);
    }

    l.placeControl(content, indexer - 1, contentColumn, 3, 1);
    l.placeControl(slider, indexer, sliderColumn);

    wrapper.layout();
  }
}
