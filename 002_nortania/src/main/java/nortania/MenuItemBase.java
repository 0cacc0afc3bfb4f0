/*
 * Base for menu entries that apply the block under a clicked row from one pane to its peer in the
 * other. The entry is offered only while the right pane can be edited. Subclasses supply the
 * label, and a null label leaves the entry out.
 */
package nortania;

import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.MenuBuilder;

public abstract class MenuItemBase implements MenuContributor {

	private final NavigableTreeView leftPane;
	private final NavigableTreeView rightPane;
	final SyncContext callback;
	/**
	 * Read by ApplyDirectionAction to choose the argument order passed to the callback.
	 */
	final boolean reverse;

	protected MenuItemBase(@NotNull NavigableTreeView leftPane, @NotNull NavigableTreeView rightPane, SyncContext callback, boolean reverse) {
		this.leftPane = leftPane;
		this.rightPane = rightPane;
		this.callback = callback;
		this.reverse = reverse;
	}

	@Override
	public boolean isAvailable() {
		// Checks only the right pane: it must be enabled, loaded, editable, and allow selection.
		return rightPane.isEnabled() && rightPane.getSelectionMode() != SelectionGranularity.NONE && rightPane.isEditable() && rightPane.isLoaded();
	}

	@Override
	public void populateMenu(int row, Integer anchor, @NotNull Menu menu, @NotNull MenuBuilder builder) {
		final String title = getLabel();
		if (title == null) {
			return;
		}
		// The peer comes from the left pane's node at that row; the item is still added when no
		// peer exists, but disabled.
		MirroredBlock leftNode = (MirroredBlock) leftPane.findNodeAtRow(row);
		MirroredBlock rightNode = leftNode != null ? leftNode.getPeer() : null;
		ActionBase item = new ApplyDirectionAction(this, title, leftNode, rightNode);
		if (rightNode == null) {
			item.setEnabledFlag(false);
		}
		builder.addItem(item);
	}

	protected abstract String getLabel();
}
