package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Menu provider which creates its submenu and the cascade item
 * in the parent menu only when the menu is first requested.
 */
class DeferredSubmenu
        implements MenuProvider
{
    private final MenuProvider parent;
    private final String label;
    private Menu submenu;
    /**
     * Defered submenu item.
     */
    MenuItem item;

    /**
     * Ctor.
     *
     * @param MenuProvider parentProvider
     * @param String label
     */
    public DeferredSubmenu( MenuProvider parentProvider, String label )
    {
        if ( parentProvider == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }

        if ( label == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "1" ) );
        }
        parent = parentProvider;
        this.label = label;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Menu getMenu()
    {
        if ( submenu == null )
        {
            // Create submenu item inside of the provided menu item.
            Menu parentMenu = parent.getMenu();

            submenu = new Menu( parentMenu );
            item = new MenuItem( parentMenu, SWT.CASCADE );
            item.setText( label );
            item.setMenu( submenu );
        }

        {
            Menu menu = submenu;
            if ( menu == null )
            {
                throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );
            }
            else
            {
                return menu;
            }
        }
    }
}
