/*
 * Reveal callback for the page holder. It looks up the TreeItem mapped to the given control,
 * selects it and scrolls it into view; a control with no item fails the not-null check.
 */
package nortania;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TreeItem;

class PageTreeRevealListener implements PageRevealer {
    final PageTreeDialog owner;

    PageTreeRevealListener(PageTreeDialog pageTreeDialog) {
        owner = pageTreeDialog;
    }

    @Override
    public void reveal(Control control) {
        TreeItem item = (TreeItem) Assertions.checkNotNull((Object) owner.pageItems.get(control));
        owner.pageTree.setSelection(item);
        owner.pageTree.showItem(item);
    }
}
