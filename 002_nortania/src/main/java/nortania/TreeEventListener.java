/*
 * Single SWT listener that routes each tree event type to one NodeTree handler: measure, erase and
 * paint for custom drawing, selection sync, expand and collapse with the item's node, automatic
 * expansion of a single selection, and cleanup on dispose. Event types not listed are ignored.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

class TreeEventListener implements Listener {
    final NodeTree tree;

    TreeEventListener(NodeTree r) {
        this.tree = r;
    }

    @Override
    public void handleEvent(Event event) {
        if (event.type == 41) {
            this.tree.onMeasure(event);
        } else if (event.type == 40) {
            this.tree.onEraseItem(event);
        } else if (event.type == 42) {
            this.tree.onPaintItem(event);
        } else if (event.type == 13) {
            this.tree.updateSelectionFromTree();
        } else if (event.type == 17) {
            // Expansions that happen during a selection change are not passed on.
            if (!this.tree.inSelectionChange) {
                TreeItem _ch = (TreeItem) event.item;
                this.tree.onExpanded(this.tree.getNodeOrThrow(_ch), _ch);
            }
        } else if (event.type == 18) {
            TreeItem _ch = (TreeItem) event.item;
            this.tree.onCollapsed(this.tree.getNodeOrThrow(_ch), _ch);
        } else if (event.type == 14) {
            this.tree.autoExpandSingleSelection();
        } else if (event.type == 12) {
            // On dispose the node listener is detached first, then the handler is told, if one is
            // set.
            this.tree.detachNodeListener();
            if (this.tree.eventHandler != null) {
                this.tree.eventHandler.treeDisposed(this.tree);
            }
        }
    }
}
