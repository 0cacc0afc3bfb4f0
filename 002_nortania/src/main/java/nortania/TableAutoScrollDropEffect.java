package nortania;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TableDropTargetEffect;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

final class TableAutoScrollDropEffect extends TableDropTargetEffect {

	public TableAutoScrollDropEffect(Table table) {
		super(table);
		if(table==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
	}

	@Override
	public void dragEnter(DropTargetEvent event) {
		resetHover();
		super.dragEnter(event);
	}

	@Override
	public void dragLeave(DropTargetEvent event) {
		resetHover();
		super.dragLeave(event);
	}

	@Override
	public void dragOver(DropTargetEvent event) {
		int feedback = event.feedback;

		if ((feedback & DND.FEEDBACK_SCROLL) == 0 || !autoScroll(event)) {
			resetHover();
		}
		super.dragOver(event);
		event.feedback = feedback;
	}

	private boolean autoScroll(DropTargetEvent event) {
		event.feedback &= ~DND.FEEDBACK_SCROLL;

		Table table = (Table) getControl();

		Point point = table.toControl(event.x, event.y);

		TableItem item = table.getItem(point);
		if (item == null) {
			return false;
		}

		long now = System.currentTimeMillis();

		if (hoverUntil == 0L) {
			hoverUntil = now + 500L; // delay scrolling half a second
			hoverPoint = point;
			return true;
		}

		if (now < hoverUntil)
			return Comparisons.equal(hoverPoint, point);

		// already hovering long enough
		int i = table.indexOf(item);
		if (i < 0)
			return false;

		int top = table.getTopIndex();
		int dest;
		if (i - 1 < top) // item is at the top of the visible area
			dest = Math.max(0, top - 1);
		else
			dest = Math.min(table.getItemCount() - 1, i + 1);

		if (i == dest)
			return false;

		table.showItem(table.getItem(dest));
		table.redraw();
		return true;
	}

	private void resetHover() {
		hoverUntil = 0L;
		hoverPoint = null;
	}

	private long hoverUntil;
	private Point hoverPoint;
}
