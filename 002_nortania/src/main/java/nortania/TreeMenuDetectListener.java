/*
 * Moves keyboard focus to the tree widget whenever a context menu is requested on it.
 */
package nortania;

import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;

class TreeMenuDetectListener implements MenuDetectListener {
    final NodeTree tree;

    TreeMenuDetectListener(NodeTree r) {
        this.tree = r;
    }

    public void menuDetected(MenuDetectEvent e) {
        this.tree.tree.setFocus();
    }
}
