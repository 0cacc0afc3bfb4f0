package nortania;

import java.util.List;

public interface DropHandler {
	public boolean canMoveTo(List items, int index);
	public void moveTo(List items, int index);

	public boolean canDropOnItem(List items, int index, int x);
	public void dropOnItem(List items, int index, int x);
}
