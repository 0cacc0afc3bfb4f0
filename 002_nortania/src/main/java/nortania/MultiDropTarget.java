package nortania;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Table;

public final class MultiDropTarget {
    public static void register(Table table, Transfer transfer, DropTargetListener listener) {
    	if(table==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    	if(transfer==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    	if(listener==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		MultiDropTarget multi = (MultiDropTarget) table.getData("drop.multiListner");
		if (multi != null) {
			List transfers = new ArrayList(Arrays.asList(multi.target.getTransfer()));
			if (!transfers.contains(transfer)) {
				transfers.add(transfer);
				multi.target.setTransfer((Transfer[]) transfers.toArray(new Transfer[transfers.size()]));
			}
		} else {
			DropTarget target = new DropTarget(table,
					DND.DROP_MOVE);

			target.setDropTargetEffect(new TableAutoScrollDropEffect(table));

			target.setTransfer(new Transfer[] {transfer});

			multi = new MultiDropTarget(target);
			table.setData("drop.multiListner", multi);
		}

		multi.listeners.add(listener);
	}

	private MultiDropTarget(DropTarget target) {
		this.target = target;
		target.addDropListener(new MultiDropListener(this));
	}

	final List listeners = new ArrayList();

	private final DropTarget target;
}
