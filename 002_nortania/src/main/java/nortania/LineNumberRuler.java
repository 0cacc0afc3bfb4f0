/*
 * Canvas that paints right-aligned line numbers for the visible lines of a SyntaxTextView, then
 * overlays half-transparent one-pixel strips taken from the view's line colors. refresh measures
 * the ruler width from the digits of the total line count, and getRowHeight reports that width.
 * paint depends on that width, which stays 0 until refresh has run.
 */
package nortania;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;

public final class LineNumberRuler extends PaintCanvas {
    private final SyntaxTextView model;
    private int width;

    public LineNumberRuler(@NotNull Composite parent, @NotNull SyntaxTextView model) {
        super(parent);
        if (parent == null) {
            throw new IllegalArgumentException(
                    "Argument " + "0" + " for @NotNull parameter must not be null");
        }
        if (model == null) {
            throw new IllegalArgumentException(
                    "Argument " + "1" + " for @NotNull parameter must not be null");
        }
        this.model = model;
    }

    @Override
    public void refresh() {
        GC gc = new GC(this);
        try {
            gc.setFont(this.model.getFont());
            // Five pixels of padding on each side of the widest number. Example: 250 lines in a
            // font where "250" measures 21 pixels gives 5 + 21 + 5 = 31.
            this.width = 5 + gc.stringExtent(String.valueOf(this.model.getSize())).x + 5;
        } finally {
            gc.dispose();
        }
    }

    @Override
    public int getRowHeight() {
        return this.width;
    }

    @Override
    protected void paint(@NotNull Event event) {
        if (event == null) {
            throw new IllegalArgumentException(
                    "Argument " + "0" + " for @NotNull parameter must not be null");
        }
        // A disabled view gets no numbers and no strips.
        if (!this.model.isEnabled()) {
            return;
        }
        event.gc.setFont(this.model.getFont());
        int lastLine = this.model.getTopLine();
        int lastVisibleLine = this.model.getBottomLine();
        for (int line = lastLine; line <= lastVisibleLine; line++) {
            // Lines are zero-based in the model but shown starting from 1.
            String lineNumberText = String.valueOf(line + 1);
            int numberWidth = event.gc.stringExtent(lineNumberText).x;
            // Right-aligns against the right padding: with width 31 and a number 7 pixels wide,
            // drawX = 31 - 5 - 7 = 19.
            int drawX = (this.width - 5) - numberWidth;
            int drawY = this.model.getLinePixel(line);
            event.gc.drawString(lineNumberText, drawX, drawY);
        }
        ColorProvider colors = this.model.getLineColors();
        int previousAlpha = event.gc.getAlpha();
        // Half alpha for the strips; the previous alpha is restored after the loop.
        event.gc.setAlpha(128);
        for (int line2 = lastLine; line2 <= lastVisibleLine; line2++) {
            int lineTop = this.model.getLinePixel(line2) - 1;
            Color bgColor = colors.getBackground(line2, this.model, false);
            if (bgColor != null) {
                event.gc.setBackground(bgColor);
                // lineTop + 1 is the line's own top pixel, so the background strip covers the
                // line's first pixel row.
                event.gc.fillRectangle(0, lineTop + 1, this.width, 1);
            }
            Color borderColor = colors.getSelectionColor(line2, this.model, false);
            if (borderColor != null) {
                event.gc.setBackground(borderColor);
                // This lands on the line's last pixel row, getLinePixel + height - 1.
                int lineBottom = this.model.getLineHeightPx(line2, false) + lineTop;
                event.gc.fillRectangle(0, lineBottom, this.width, 1);
            }
        }
        event.gc.setAlpha(previousAlpha);
    }
}
