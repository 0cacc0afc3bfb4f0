/*
 * Supplies a shell's menu bar as the target menu, fetching it on the first getMenu call and
 * caching it. An existing bar is reused after all of its items are disposed; otherwise a new
 * SWT.BAR menu is created and installed on the shell.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

/**
 * {@link MenuProvider} which provides the shell's menu bar.
 */
class ShellMenuProvider
        implements MenuProvider
{
    private Menu menu;
    final Shell shell;
    final MenuModel owner;

    ShellMenuProvider( MenuModel MenuModel, Shell shell )
    {
        owner = MenuModel;
        this.shell = shell;
    }

    @Override
    public Menu getMenu()
    {
        // Only the first call clears or creates the menu; later calls return the cached menu with
        // whatever items it holds by then.
        if ( menu == null )
        {
            //
            // Get current Menubar, if present.
            //

            menu = this.shell.getMenuBar();
            if ( menu != null )
            {
                // Clear the menu first.
                for ( MenuItem item : menu.getItems() )
                {
                    item.dispose();
                }
            }
            else
            {
                menu = new Menu( this.shell, SWT.BAR );
                this.shell.setMenuBar( menu );
            }
        }

        {
            Menu menu2 = menu;
            if ( menu2 == null )
            {
                throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );
            }
            else
            {
                return menu2;
            }
        }
    }
}
