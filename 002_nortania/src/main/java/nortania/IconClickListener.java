/*
 * Mouse listener for the custom search field's icon: a mouse-down pops the owner's menu up below
 * the icon label, using the menu most recently set with setMenu.
 */
package nortania;

import com.miratra.sync.gui.MenuPopups;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class IconClickListener extends MouseAdapter {
    final CustomSearchField owner;

    IconClickListener(CustomSearchField owner) {
        super();
        this.owner = owner;
    }

    public void mouseDown(MouseEvent event) {
        MenuPopups.popupBelow(this.owner.iconLabel, this.owner.menu, false);
    }
}
