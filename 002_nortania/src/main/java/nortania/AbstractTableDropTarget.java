package nortania;

import java.util.List;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Table;

abstract class AbstractTableDropTarget {
	private final SettingsScope view;
	

	protected abstract int computeDropPosition(List items, Point position, SettingsScope view);
	protected abstract void performDrop(List items, int position, SettingsScope view);

	protected AbstractTableDropTarget(final SettingsScope view) {
		if(view==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		this.view = view;
		
		DropTargetListener target = new DropTargetDelegate(this);
		MultiDropTarget.register(this.view.getTable(), StringArrayTransfer.getInstance(), target);
	}

	final void handleDragOver(DropTargetEvent event) {
		Object selection = SharedValueHolder.getValue();
		if (!(selection instanceof List))
			return;

		int flags = computeDropPosition((List) selection, toTableCoordinates(event), this.view);
		if (flags != 0) {
			event.feedback |= flags;
			event.detail = DND.DROP_MOVE;
		}
	}

	final void handleDrop(DropTargetEvent event) {
		Object selection = SharedValueHolder.getValue();
		if (!(selection instanceof List)) {
			event.detail = DND.DROP_NONE;
			return;
		}
		Point location = toTableCoordinates(event);
		performDrop((List) selection, location.x, this.view);
		this.view.commit();
	}

	private Point toTableCoordinates(DropTargetEvent event) {
		Table table = (Table) this.view.getWidget();
		return table.getDisplay().map(null, table, event.x, event.y);
	}

}
