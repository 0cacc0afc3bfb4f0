package nortania;

import java.util.List;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public final class TableRowDropTarget extends AbstractTableDropTarget {

	/** Installs drop support on the given view. */
	public static void install(SettingsScope view, DropHandler handler) {
		if(view==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		if(handler==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		new TableRowDropTarget(view, handler);
	}

	private TableRowDropTarget(SettingsScope view, DropHandler handler) {
		super(view);
		if(view==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		if(handler==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		Assertions.check(!view.isReadOnly());
		this.handler = handler;
	}

	protected int computeDropPosition(List items, Point position, SettingsScope view) {
		if(items==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		if(position==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		if(view==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
	    Table table = (Table) view.getWidget();

	    TableItem item;
	    int targetItemIndex = -1;
	    int insertIndex;
	    if((item = table.getItem(position)) != null) {
	      targetItemIndex = table.indexOf(item);
	      if(!this.handler.canDropOnItem(items, targetItemIndex, position.x))
	        targetItemIndex = -1; // revoke
	    }

	    // gap between rows; a negative value marks the gap below a row
	    insertIndex = computeInsertIndex(position, table);
	    this.insertIndex = (insertIndex >= 0) ? insertIndex : -insertIndex;
	    Assertions.check(this.insertIndex >= 0);

	    if(this.handler.canMoveTo(items, this.insertIndex)) {
	    	if((item != null) && (targetItemIndex >= 0)) {
	    		Rectangle bounds = item.getBounds();

	    		int padding = bounds.height / 3;

	    		if(RangeUtils.isBetween(bounds.y+padding, position.y, bounds.y+bounds.height-padding)) {
	    			this.itemIndex = targetItemIndex;
	    			this.insertIndex = -1; // revoke the insert index: drop onto the item itself
	    			return DND.FEEDBACK_SELECT;
	    		}
	    	}

	    	this.itemIndex = -1; // revoke the item: drop between items

	    	return (insertIndex >= 0) ?
	    			DND.FEEDBACK_INSERT_BEFORE :
	    				DND.FEEDBACK_INSERT_AFTER;
	    }

	    // moving is not possible here
	    this.insertIndex = -1;

	    // return drop options supported by the handler for targeted cell
	    this.itemIndex = targetItemIndex;
	    return (targetItemIndex >= 0) ?
	    		DND.FEEDBACK_SELECT :
	    			DND.FEEDBACK_NONE;
	}

	protected void performDrop(List items, int position, SettingsScope view) {
		if(items==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		if(view==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
	    if(this.insertIndex >= 0) {
	      if(this.insertIndex > view.getRowCount())
	        return;

	      this.handler.moveTo(items, this.insertIndex);
	    } else if(this.itemIndex >= 0) {
	    	
	      if(this.itemIndex >= view.getRowCount())
	        return;

	      this.handler.dropOnItem(items, this.itemIndex, position);
	    }
	}

	  // Returns the gap above the given row for its top half, or -1-row for the
	  // gap below it when the point is in its bottom half.
    private int computeInsertIndex(Point position, Table table) {
    	TableItem item = table.getItem(position);
    	if(item != null) { // top/bottom half of an item
    		int row = table.indexOf(item);
    		Assertions.check(row >= 0);

    		Rectangle bounds = item.getBounds();

    		if(position.y <= (bounds.y + (bounds.height / 2))) {
    			return row; // top
    		} else {
    			return -1-row; // bottom
    		}
    	} else {
    		int count = table.getItemCount();

    		if(count == 0) { // empty table
    			return 0;
    		}

    		// not over any item -- check whether it is above or below the last row
    		int lastRow = count - 1;
    		Rectangle bounds = table.getItem(lastRow).getBounds();
    		if(position.y < (bounds.y+bounds.height)) {
    			return 0;
    		} else {
    			return -1-lastRow; // this is *below* the last row
    		}
    	}
    }

	private final DropHandler handler;
	private int itemIndex;
	private int insertIndex;
}
