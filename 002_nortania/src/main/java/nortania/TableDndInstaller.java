package nortania;

import org.eclipse.swt.dnd.DND;

public final class TableDndInstaller {

	public static void install(ListTableHost control) {
		if(control==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
	    SettingsScope view = control.getView();
	    TableDragSource.install(view, DND.DROP_MOVE, new DefaultDragSourceConfig());
	    TableRowDropTarget.install(view, new ListMoveHandler(control));
	}

}
