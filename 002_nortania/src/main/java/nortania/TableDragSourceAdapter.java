package nortania;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;

class TableDragSourceAdapter extends DragSourceAdapter {
	final DragCallback listener;
	final List transfers;
	final DragDataConverter converter;
	final TableDragSource source;

	TableDragSourceAdapter(TableDragSource source, DragCallback listener, List transfers, DragDataConverter converter) {
		super();
		this.source = source;
		this.listener = listener;
		this.transfers = transfers;
		this.converter = converter;
	}

	@SuppressWarnings("synthetic-access")
	public void dragStart(DragSourceEvent event) {
		List items = source.beginDrag(event);
		if(items == null) {
			return;
		}

		TableDragSource.log.info("drag start");

		if (this.dragImage != null) {
			this.dragImage.dispose();
		}

		this.dragImage = event.image;
		if (this.listener != null) {
			this.listener.onStart(items);
		}

		source.dragging = true;
	}

	public void dragSetData(DragSourceEvent event) {
		boolean supported = false;
		for (Iterator iterator = this.transfers.iterator(); iterator.hasNext();) {
			Transfer transfer = (Transfer) iterator.next();
			if(transfer.isSupportedType(event.dataType)) {
				supported = true;
			}
		}
		if(!supported) {
			event.doit = false;
			if (this.dragImage != null) {
				this.dragImage.dispose();
				this.dragImage = null;
			}
			TableDragSource.log.info("drag set data - error");
			return;
		}

		// provide dummy data in case the converter provides none
		event.data = new String[] { "" };

		DragDataConverter converter = this.converter;
		if ((converter != null) && converter.getTransfer().isSupportedType(event.dataType)) {
			Object selection = SharedValueHolder.getValue();
			if (selection instanceof List) // let the converter handle data for the given type
				event.data = this.converter.convert((List) selection);
		}
		TableDragSource.log.info("drag set data");
	}

	@SuppressWarnings("synthetic-access")
	public void dragFinished(DragSourceEvent event) {
		TableDragSource.log.info("drag finished");
		SharedValueHolder.clear();
		if (this.dragImage != null) {
			this.dragImage.dispose();
			this.dragImage = null;
		}
		if (source.dragging
				&& (this.listener != null)) {
			source.dragging = false;
			this.listener.onFinish();
		}
	}

	private Image dragImage;
}
