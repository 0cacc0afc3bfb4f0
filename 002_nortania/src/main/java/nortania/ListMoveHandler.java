package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

final class ListMoveHandler implements DropHandler {
	private final ListTableHost host;

	public ListMoveHandler(ListTableHost host) {
		if(host==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		this.host = host;
	}

	public boolean canMoveTo(List items, int index) {
		if(items==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		ObservableList list = getItems();
		if (!RangeUtils.isBetween(0, index, list.size()))
			return false;

		for (Object item : items) {
			if (item == null)
				return false;

			int i = list.indexOf(item);
			if (i < 0) // item not in table
				return false;

			if (RangeUtils.isBetween(i, index, i + 1))
				return false;
		}

		return true;
	}

	public void moveTo(List items, int index) {
		if(items==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));

		Assertions.check(items.size() > 0 && !items.contains(null));

		ObservableList list = getItems();
		Assertions.check(list.containsAll(items));
		Assertions.check(RangeUtils.isBetween(0, index, list.size()));

		Object before = index < list.size() ? list.get(index) : null;
		Assertions.check(!items.contains(before));

		list.getBatchGuard().lock();
		try {
			list.removeAll(items);
			
			int k = before != null ? list.indexOf(before) : list.size();
			Assertions.check(k >= 0);
			
			List clone = new ArrayList(items.size());
			for (Iterator iterator = items.iterator(); iterator.hasNext();) {
				Object item = iterator.next();
				clone.add(item);
			}
			list.addAll(k, clone);
		} finally {
			list.getBatchGuard().unlock();
		}
		host.getView().notifyItemsChanged((Collection) items);
	}

	public boolean canDropOnItem(List items, int index, int flags) {
		if(items==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		return false;
	}

	public void dropOnItem(List items, int index, int flags) {
		if(items==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
	}

	private ObservableList getItems() {
		return host.getItems();
	}
}
