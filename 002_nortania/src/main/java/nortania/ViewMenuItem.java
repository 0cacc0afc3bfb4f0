/*
 * Context menu entry that copies the text span under the click in the left pane over its partner
 * span in the right pane. populateMenu builds the copy as a ScrollRunnable, and when run it goes
 * through the dispatcher in strategy to a ScrollCallback, which does the replacement. The entry is
 * disabled when no matching span pair is found.
 */
package nortania;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.MenuBuilder;

public class ViewMenuItem implements MenuContributor {
	final boolean reverse;
	final NavigableTreeView leftPane;
	final NavigableTreeView rightPane;
	private final String label;
	/**
	 * Starts as RunnableDispatcher.DIRECT and is not final, so it can be replaced within the
	 * package.
	 */
	RunnableDispatcher strategy;

	public ViewMenuItem(boolean reverse, @NotNull NavigableTreeView leftPane, @NotNull NavigableTreeView rightPane, @NotNull String title) {
		this.strategy = RunnableDispatcher.DIRECT;
		this.reverse = reverse;
		this.leftPane = leftPane;
		this.rightPane = rightPane;
		this.label = title;
	}

	@Override
	public boolean isAvailable() {
		// Same rule as MenuItemBase: only the right pane's state decides.
		return rightPane.isEnabled() && rightPane.getSelectionMode() != SelectionGranularity.NONE && rightPane.isEditable() && rightPane.isLoaded();
	}

	@Override
	public void populateMenu(int row, Integer anchor, @NotNull Menu menu, @NotNull MenuBuilder builder) {
		final String title = getLabel();
		if (title == null) {
			return;
		}
		final Runnable action = createScrollRunnable(row, anchor);
		ActionBase item = new RunnableAction(this, title, action);
		// The item is always added; it is only disabled when no copy range was found.
		item.setEnabledFlag(action != null);
		builder.addItem(item);
	}

	protected String getLabel() {
		return label;
	}

	/**
	 * Returns null unless there is an anchor, the left index has a group for the row, one span in
	 * that group contains the anchor, and the partner span has a left position in the right index.
	 */
	private Runnable createScrollRunnable(int row, Integer anchor) {
		final RowIndex index = leftPane.getRowIndex();
		final RowIndex index2 = rightPane.getRowIndex();
		if (anchor == null) {
			return null;
		}
		final int oldPosition = anchor;
		final List odd = index.getGroup(row);
		if (odd == null) {
			return null;
		}
		final Span2[] span2 = new Span2[] { null };
		final int[] segment = new int[] { -1, -1 };
		for (Iterator iter = odd.iterator(); iter.hasNext();) {
			final Span2 span = (Span2) iter.next();
			final int from = index.getLeftPosition(span);
			final int to = index.getRightPosition(span);
			// The bounds are inclusive. For example, anchor 12 matches a span from 10 to 25,
			// giving segment {10, 15}, a start and a length.
			if (from <= oldPosition && oldPosition <= to) {
				span2[0] = span;
				segment[0] = from;
				segment[1] = to - from;
				break;
			}
		}
		if (span2[0] == null) {
			return null;
		}
		// If the partner span runs from 40 to 48, the ScrollRunnable replaces 8 characters at 40
		// with the 15 copied ones.
		final Span2 modifiedSpan = span2[0].getPartner();
		final Integer _from = index2.getLeftPosition(modifiedSpan);
		if (_from == null) {
			return null;
		}
		final int from = _from.intValue();
		final int to = index2.getRightPosition(modifiedSpan);
		return new ScrollRunnable(this, segment, from, to);
	}
}
