package nortania;

import java.util.List;

public interface DragSourceConfig {
	/** @return the column a drag must start in, or -1 for any column **/
	public int getOperations();

	/** Creates the payload that represents the items being dragged. **/
	public DragPayload createPayload(List items, int dragX);

	/**
	 * @return the custom transfer to use for data the provider might
	 *         requested that is other then the list of items itself ---
	 *         which is already supported and is represented as a string
	 *         array. May be <code>null</code>.
	 **/
	public DragDataConverter getDataConverter();
}
