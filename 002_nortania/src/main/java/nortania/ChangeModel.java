package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.miratra.sync.gui.QSwt;
import org.jetbrains.annotations.NotNull;

/**
 * The file entries a directory compare window shows, in their order, and among them the changes: the modified
 * files whose differences the preview ({@link SyncView}) can step through. Listeners hear of every new list.
 */
public final class ChangeModel {
	private final List items = new ArrayList();
	private final List listeners = new ArrayList();
	private boolean refreshing;

	public ChangeModel() {
	}

	public void addListener(@NotNull Producer2 listener) {
		if (listener == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		QSwt.checkSwtThread();
		listeners.add(listener);
	}

	/**
	 * Replaces the entries and tells the listeners; while they run, {@link #isRefreshing} is true.
	 */
	public void setItems(@NotNull List newItems) {
		if (newItems == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		QSwt.checkSwtThread();
		items.clear();
		items.addAll(newItems);
		refreshing = true;
		try {
			for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext(); ) {
				((Producer2) it.next()).produce();
			}
		} finally {
			refreshing = false;
		}
	}

	@NotNull
	public List getItems() {
		return Collections.unmodifiableList(items);
	}

	/**
	 * The modified files among the entries, in their order.
	 */
	@NotNull
	public List getChanges() {
		final List changes = new ArrayList();
		for (Iterator it = items.iterator(); it.hasNext(); ) {
			final FileComparison item = (FileComparison) it.next();
			if (item.getComparisonStatus() == ComparisonStatus.modified) {
				changes.add(item);
			}
		}
		return changes;
	}

	public Object getFirstChange() {
		final List changes = getChanges();
		return changes.isEmpty() ? null : changes.get(0);
	}

	public void remove(@NotNull FileComparison item) {
		if (item == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		items.remove(item);
	}

	public boolean isRefreshing() {
		return refreshing;
	}
}
