package nortania;

import java.util.List;

final class DefaultDragSourceConfig implements DragSourceConfig {

	public int getOperations() {
		return 0;
	}

	public DragPayload createPayload(List items, int startX) {
		DragPayload $result = DragPayload.of(items);
		if($result==null) throw new IllegalStateException(String.format("@NotNull method must not return null"));
		else return $result;
	}

	public DragDataConverter getDataConverter() {
		return null;
	}

}
