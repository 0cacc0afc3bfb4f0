/*
 * Hands the menu captured at construction to the menu model. getMenu throws IllegalStateException
 * rather than return null, and the owner field is not read.
 */
package nortania;

import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

class MenuSupplier
    implements MenuProvider
{
    final Menu menu;
    final AcceleratorMenuItem owner;

    MenuSupplier(AcceleratorMenuItem acceleratormenuitem, Menu menu1)
    {
        super();
        owner = acceleratormenuitem;

        menu = menu1;
    }

    @Override
    @NotNull
    public Menu getMenu()
    {
        Menu menu1 = menu;
        if(menu1 != null)
            return menu1;
        else
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
    }

}
