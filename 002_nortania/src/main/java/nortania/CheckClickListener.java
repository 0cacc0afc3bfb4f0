/*
 * Mouse-down listener that flips an AbstractCheckColumn's value when the left button lands on the
 * drawn box. It asks the column's view for the item and cell bounds under the pointer, makes the
 * click cell-relative and repeats paintItem's box geometry from the last recorded line height. For
 * a checkable item it toggles the value, redraws the cell and refreshes the view.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class CheckClickListener implements Listener {

	final AbstractCheckColumn owner;

	CheckClickListener(final AbstractCheckColumn owner) {
		this.owner = owner;
	}

	@Override
	public void handleEvent(final Event event) {
		if (event.button != 1) {
			return;
		}
		final Pair row = this.owner.view.getItemAt(new Point(event.x, event.y), this.owner.rowIndex);
		if (row == null) {
			return;
		}
		final Object item = row.getFirst();
		final Rectangle bounds = (Rectangle) row.getSecond();
		final Point location = new Point(event.x - bounds.x, event.y - bounds.y);
		final int checkSize = (int) (this.owner.lineHeight * 0.8f);
		final int checkY = Math.max(0, (bounds.height - checkSize) / 2);
		// With a line height of 15 and a 20 px cell, the box is 12 px and its top is at 4, so hits
		// span x 5..17 and y 4..16 inclusive.
		if (location.x < 5 || location.y < checkY) {
			return;
		}
		if (location.x > 5 + checkSize || location.y > checkY + checkSize) {
			return;
		}

		if (!this.owner.isCheckable(item)) {
			return;
		}

		this.owner.setChecked(item, !this.owner.isChecked(item));
		((Control) event.widget).redraw(bounds.x, bounds.y, bounds.width, bounds.height, true);
		this.owner.view.refresh();
	}

}
