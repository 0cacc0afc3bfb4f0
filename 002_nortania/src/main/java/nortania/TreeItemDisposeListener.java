package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Keeps NodeTree's node-to-item map in step with the widget. When an item is disposed, its node's
 * entry is removed, and the item removed must be the disposed one.
 */
class TreeItemDisposeListener implements Listener {
    final NodeTree tree;

    TreeItemDisposeListener(NodeTree r) {
        this.tree = r;
    }

    @Override
    public void handleEvent(Event event) {
        TreeItem _item = (TreeItem) event.widget;
        TreeNode node = this.tree.getNode(_item);
        Assertions.check(_item == this.tree.nodeToItem.remove(node));
    }
}
