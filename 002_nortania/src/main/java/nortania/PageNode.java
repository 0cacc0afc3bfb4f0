/*
 * Record that links a page's content control, its title and the tree item that shows it. toString
 * returns the title, so the node displays as its title.
 */
package nortania;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TreeItem;

public final class PageNode {
    final Control control;
    private final String title;
    final TreeItem treeItem;

    PageNode(Control control, String title, TreeItem treeItem) {
        this.control = (Control) control;
        this.title = title;
        this.treeItem = treeItem;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public String toString() {
        return this.title;
    }
}
