/*
 * Builds a header area whose children are stacked in the same spot: setContent makes one child
 * visible and re-lays the panel out. MarginLayout sizes and places only the visible children. It
 * fills the client area minus a margin of 2 pixels on each side whose constructor flag is true.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The header of a {@link DockTabFolder}: shows one of its child controls (the selected panel's header content).
 * The four flags give a margin on the left, top, right and bottom side.
 */
public final class HeaderPanel extends Composite {
	private static final int MARGIN = 2;

	public HeaderPanel(boolean left, boolean top, boolean right, boolean bottom, @NotNull Composite parent) {
		super(parent, SWT.NONE);
		setLayout(new MarginLayout(left ? MARGIN : 0, top ? MARGIN : 0, right ? MARGIN : 0, bottom ? MARGIN : 0));
	}

	/** Shows the given child (or nothing) and hides the other children. */
	public void setContent(@Nullable Control content) {
		final Control[] children = getChildren();
		for (int i = 0; i < children.length; i++) {
			// Passing null, or a control that is not a child, hides all children.
			children[i].setVisible(children[i] == content);
		}
		layout(true);
	}

	private static final class MarginLayout extends Layout {
		private final int left;
		private final int top;
		private final int right;
		private final int bottom;

		MarginLayout(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}

		@Override
		protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
			int width = 0;
			int height = 0;
			final Control[] children = composite.getChildren();
			for (int i = 0; i < children.length; i++) {
				if (children[i].getVisible()) {
					final Point size = children[i].computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
					width = Math.max(width, size.x);
					height = Math.max(height, size.y);
				}
			}
			return new Point(left + width + right, top + height + bottom);
		}

		@Override
		protected void layout(Composite composite, boolean flushCache) {
			final Rectangle area = composite.getClientArea();
			final Control[] children = composite.getChildren();
			for (int i = 0; i < children.length; i++) {
				if (children[i].getVisible()) {
					// Each visible child gets the whole area inside the margins; with all four
					// margins, a 100x30 area gives a child at (2,2) of size 96x26, and sizes are
					// clamped at zero if the area is smaller than the margins.
					children[i].setBounds(area.x + left, area.y + top, Math.max(0, area.width - left - right), Math.max(0, area.height - top - bottom));
				}
			}
		}
	}
}
