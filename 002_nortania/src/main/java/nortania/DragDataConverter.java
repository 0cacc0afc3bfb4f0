package nortania;

import java.util.List;

import org.eclipse.swt.dnd.Transfer;

public interface DragDataConverter {

	public Transfer getTransfer();

	public Object convert(final List items);

}
