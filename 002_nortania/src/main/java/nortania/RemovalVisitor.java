package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Cleans up repeated separators and removes empty submenues.
 */
final class RemovalVisitor extends MenuNode
{
    /**
     * The list for removal separators.
     */
    private final List pendingRemovals = new ArrayList();

    /**
     * Whether no element other than a separator was visited since the start or the last separator.
     */
    private boolean collecting = true;

    /**
     * Trailing separator, removed unless another element follows.
     */
    private MenuElement pendingElement;

    /**
     * Storage template.
     */
    final MenuNode2 menu;

    /**
     * Main ctor.
     *
     * @param MenuNode2 menu
     */
    RemovalVisitor( MenuNode2 menu )
    {
        super();

        this.menu = menu;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void visitAction( IdentifierValue actionId )
    {
        if ( actionId == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }

        collecting = false;
        pendingElement = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSelect()
    {
        MenuElement element = getParentMenu();
        if ( collecting )
        {
            pendingRemovals.add( element );
        }
        else
        {
            pendingElement = element;
        }

        collecting = true;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void visitMenu( MenuNode2 menu2 )
    {
        if ( menu2 == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }
        if ( menu2.childCount() > 0 )
        {
            collecting = false;
            pendingElement = null;
        }
        else
        {
            // Menu is empty.
            for ( Iterator iterator = menu.children.iterator(); iterator.hasNext(); )
            {
                MenuElement element = ( MenuElement ) iterator.next();
                if ( ( element instanceof SubMenuItem ) && ( ( SubMenuItem ) element ).getSubMenu() == menu2 )
                {
                    pendingRemovals.add( element );
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visitLabel( String label )
    {
        if ( label == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }

        collecting = false;
        pendingElement = null;
    }

    /**
     * Remove all collected redundant menu items.
     */
    public void removeCollected()
    {
        menu.children.removeAll( pendingRemovals );
        if ( pendingElement != null )
        {
            menu.children.remove( pendingElement );
        }
    }
}
