package nortania;

import org.eclipse.swt.widgets.Menu;

/**
 * Provides the (menu) container to which a menu node creates a new menu item.
 */
public interface MenuProvider
{
    /**
     * Gets a menu to which the item can be added. This container is
     * valid for the duration of creation the menu item, but may
     * change across menu item creation.
     *
     * @return Menu a menu to which the item can be added
     */
    public Menu getMenu();
}
