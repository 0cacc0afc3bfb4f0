package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.jetbrains.annotations.NotNull;

/**
 * A text pane: a gutter canvas on the left, the text control and an overview bar on the right.
 */
public abstract class BaseTextView {
    private static final int OVERVIEW_BAR_WIDTH = 12;

    private final ColorScheme colors;
    private final Composite composite;
    private PaintCanvas canvas;
    private Control control;
    private OverviewBar overviewBar;
    private int gutterWidth;
    private int clientHeight = -1;
    private int visibleHeight = -1;

    protected BaseTextView(@NotNull Composite parent, @NotNull ColorScheme colors) {
        this.colors = colors;
        this.composite = new Composite(parent, SWT.NONE);
    }

    /**
     * @return the text control, created in {@code main}.
     */
    @NotNull
    protected abstract Control createControl(@NotNull Composite main);

    /**
     * @return the gutter canvas left of the text, created in {@code parent}.
     */
    @NotNull
    protected abstract PaintCanvas createEditor(@NotNull Composite parent);

    protected final void createContents() {
        canvas = createEditor(composite);
        control = createControl(composite);
        overviewBar = new OverviewBar(composite);
        overviewBar.setBackground(colors.getGutterColor());
        gutterWidth = canvas.getRowHeight();
        composite.setLayout(new TextViewLayout());
    }

    /**
     * @return the composite of the gutter, the text and the overview bar, to lay out in the parent.
     */
    @NotNull
    public final Composite getControl() {
        return composite;
    }

    @NotNull
    public final PaintCanvas getCanvas() {
        return canvas;
    }

    @NotNull
    public final OverviewBar getOverviewBar() {
        return overviewBar;
    }

    /**
     * Called after the text was scrolled vertically by the program.
     */
    protected void onTopPixelChanged() {
        overviewBar.redraw();
    }

    /**
     * Sets the width of the gutter.
     */
    protected final void setRowHeight(int width) {
        if (gutterWidth != width) {
            gutterWidth = width;
            composite.layout(true);
        }
    }

    /**
     * Sets the height of the text's client area, which the overview bar covers.
     */
    protected final void setClientHeight(int height) {
        if (clientHeight != height) {
            clientHeight = height;
            composite.layout(true);
        }
    }

    /**
     * Sets the height of the shown text lines, which the gutter covers.
     */
    protected final void setVisibleHeight(int height) {
        if (visibleHeight != height) {
            visibleHeight = height;
            composite.layout(true);
        }
    }

    /**
     * Shows or greys out the gutter and the overview bar.
     */
    public void setHighlightEnabled(boolean enabled) {
        canvas.setEnabled(enabled);
        overviewBar.setEnabled(enabled);
        canvas.redraw();
        overviewBar.redraw();
    }

    private final class TextViewLayout extends Layout {
        @Override
        protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
            Point size = control.computeSize(wHint == SWT.DEFAULT ? SWT.DEFAULT : Math.max(0, wHint - gutterWidth - OVERVIEW_BAR_WIDTH),
                                             hHint, flushCache);
            return new Point(size.x + gutterWidth + OVERVIEW_BAR_WIDTH, size.y);
        }

        @Override
        protected void layout(Composite composite, boolean flushCache) {
            Rectangle area = composite.getClientArea();
            int textWidth = Math.max(0, area.width - gutterWidth - OVERVIEW_BAR_WIDTH);
            int gutterHeight = visibleHeight >= 0 ? Math.min(visibleHeight, area.height) : area.height;
            int barHeight = clientHeight >= 0 ? Math.min(clientHeight, area.height) : area.height;
            canvas.setBounds(area.x, area.y, gutterWidth, gutterHeight);
            control.setBounds(area.x + gutterWidth, area.y, textWidth, area.height);
            overviewBar.setBounds(area.x + gutterWidth + textWidth, area.y, OVERVIEW_BAR_WIDTH, barHeight);
        }
    }
}
