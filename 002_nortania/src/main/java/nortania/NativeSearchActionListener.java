/*
 * Selection listener for the native search text: it pops up the owner's menu below the text when a
 * default selection reports detail 512, which is SWT.ICON_SEARCH, the search-icon click.
 */
package nortania;

import com.miratra.sync.gui.MenuPopups;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class NativeSearchActionListener extends SelectionAdapter {
    final NativeSearchField owner;

    NativeSearchActionListener(NativeSearchField owner) {
        super();
        this.owner = owner;
    }

    public void widgetDefaultSelected(SelectionEvent event) {
        if (event.detail == 512) {
            MenuPopups.popupBelow(this.owner.textField, this.owner.menu, false);
        }

    }
}
