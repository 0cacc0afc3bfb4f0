/*
 * Tree selection handler that shows the page stored on the newly selected item. It does nothing
 * unless exactly one item is selected, and it relies on every item carrying the PageNode that
 * createItem stored.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

class PageTreeSelectionListener implements Listener {
    final PageTreeDialog owner;

    PageTreeSelectionListener(PageTreeDialog pageTreeDialog) {
        owner = pageTreeDialog;
    }

    @Override
    public void handleEvent(Event event) {
        TreeItem selectedItem = owner.getSelectedItem();

        if (selectedItem == null) {
            return;
        }

        PageNode pageNode = owner.getPageOf(selectedItem);
        owner.showPage(pageNode);
    }
}
