package nortania;

/**
 * Refresh all sub-menues.
 */
class RefreshVisitor extends MenuNode
{
    /**
     * Start node.
     */
    final MenuNode2 menu;

    /**
     * Ctor
     *
     * @param MenuNode2 the start node
     */
    RefreshVisitor( MenuNode2 MenuNode2 )
    {
        super();
        // Starting node for visitor.
        menu = MenuNode2;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visitMenu( MenuNode2 submenu )
    {
        if ( submenu == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }
        // Main job: just refresh the passed sub-menu.
        submenu.refresh();
    }
}
