package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.TableItem;

public final class TableDragSource {
	static final LeveledLog log = Logging.getLogger("q.table.dnd");

	public static void install(SettingsScope view, int operations, final DragSourceConfig config) {
		if(view==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		if(config==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		install(view, operations, config, null);
	}

	/** Installs drag-n-drop support on the given view. */
	public static void install(SettingsScope view, int operations, final DragSourceConfig config, DragCallback callback) {
		if(view==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		if(config==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		new TableDragSource(view, config, operations, callback);
	}

	private TableDragSource(SettingsScope view, DragSourceConfig config, int operations, DragCallback callback) {
		if(view==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		if(config==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		this.view = view;
		this.config = config;

		List transfers = new ArrayList(2);
		transfers.add(StringArrayTransfer.getInstance());

		DragDataConverter converter = config.getDataConverter();
		if (converter != null)
			transfers.add(converter.getTransfer());

		view.addDragSource(operations, (Transfer[]) transfers.toArray(new Transfer[transfers.size()]), new TableDragSourceAdapter(this, callback, transfers, converter));
	}

	final List beginDrag(DragSourceEvent event) {
		event.doit = false;

		TableItem item = this.view.getTable().getItem(new Point(event.x, event.y));
		if (item == null) // outside items
			return null;

		int column = this.config.getOperations();
		if(column == -1) {
			boolean inColumn=false;
			for (int i = 0; i <= this.view.getColumns().size(); i++) {
				if (item.getBounds(i).contains(event.x, event.y)) {
					inColumn=true;
					break;
				}
			}
			if(!inColumn) // outside columns
				return null;
		} else if(!item.getBounds(column).contains(event.x, event.y)) {
			return null;
		}

		List items = this.view.getSelectedItems();
		if(items.isEmpty()) { // nothing to drag
			return null;
		}

		DragPayload payload = this.config.createPayload(items, event.x);
		items = payload.getItems();
		if (items.isEmpty()) {
			return null;
		}

		Image image = payload.getImage();
		if(image != null) {
			event.image = image;
			event.offsetX = payload.getOffsetX();
			event.offsetY = payload.getOffsetY();
		}

		SharedValueHolder.setValue(items);

		event.doit = true;
		return items;
	}

    private final DragSourceConfig config;
    boolean dragging;
    private final SettingsScope view;
}
