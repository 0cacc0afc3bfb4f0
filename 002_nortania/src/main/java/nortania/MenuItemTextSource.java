/*
 * Adapts an SWT MenuItem to TextWordIndex, so word parsing reads the item's text and a keyed text
 * is written back to that same menu item.
 */
package nortania;

import org.eclipse.swt.widgets.MenuItem;

/**
 * Wraps a MenuItem as a TextWordIndex.
***/
final class MenuItemTextSource extends TextWordIndex {
    final MenuItem menuItem;

    MenuItemTextSource( final MenuItem menuItem ) {
        this.menuItem = menuItem;
    }

    protected String getText() {
        return menuItem.getText();
    }

    protected void setText( final String newText ) {
        menuItem.setText( newText );
    }
}
