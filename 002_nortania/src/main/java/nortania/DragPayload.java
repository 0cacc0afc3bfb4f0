package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * A list of items, an icon representing these items, and an offset of where to position
 * the drag icon. Created in {@link DragSourceConfig#createPayload(List, int)}.
 */
public final class DragPayload {
	public static final DragPayload EMPTY = new DragPayload(Collections.emptyList(), null, 0, 0);

	public static DragPayload of(List items) {
		if(items==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		return new DragPayload(items, null, 0, 0);
	}

	public DragPayload(List items, Image image, int offsetX, int offsetY) {
		if(items==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		this.image = image;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.items = new ArrayList(items);
	}

	public Image getImage() {
		return this.image;
	}

	public List getItems() {
		List $result = this.items;
		if($result==null) throw new IllegalStateException(String.format("@NotNull method must not return null"));
		else return $result;
	}

	/** @see DragSourceEvent#offsetX */
	public int getOffsetX() {
		return this.offsetX;
	}

	/** @see DragSourceEvent#offsetY */
	public int getOffsetY() {
		return this.offsetY;
	}

	/* state */
	private final List items;
	private final Image image;

	private final int offsetX;
	private final int offsetY;
}
