package nortania;

import org.eclipse.swt.widgets.MenuItem;

/**
 * MenuNode wrapper class.
 */
public final class MenuItemHolder
{
    /**
     * Wrapped menu item.
     */
    private final MenuNode2 item;

    /**
     * Main ctor.
     *
     * @param MenuNode2 for item
     */
    public MenuItemHolder( MenuNode2 newItem )
    {
        if ( newItem == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }

        item = newItem;
    }

    /**
     * Returns the wrapped menu node.
     *
     * @return MenuNode2
     */
    public MenuNode2 getItem()
    {
        if ( item == null )
        {
            throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );
        }
        else
        {
            return item;
        }
    }

    /**
     * Returns string representation of the holder.
     *
     * @return String
     */
    @Override
    public String toString()
    {
        return item.getName();
    }

    /**
     * Creates a new menu item.
     *
     * @param ActionLookup context
     * @param CommandDispatcher commandDispatcher
     * @param MenuProvider provider
     * @return the new menu item
     */
    public MenuItem createMenuItem( ActionLookup context, CommandDispatcher commandDispatcher, MenuProvider provider )
    {
        if ( context == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }

        if ( provider == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "2" ) );
        }
        return item.createMenuItem( context, commandDispatcher, provider );
    }
}
