package nortania;

import org.eclipse.swt.widgets.Menu;

/**
 * Menu Provider for the builder.
 */
class BuilderMenuProvider
        implements MenuProvider
{
    /**
     * Relative menu builder.
     */
    final MenuBuilderVisitor builder;

    /**
     * Main ctor
     *
     * @param menuBuilderVisitor the builder (menu visitor)
     */
    BuilderMenuProvider( MenuBuilderVisitor menuBuilderVisitor )
    {
        builder = menuBuilderVisitor;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Menu getMenu()
    {
        // Flush out any pending separator.
        builder.flushSeparator();
        Menu menu = builder.menuProvider.getMenu();
        if ( menu == null )
        {
            throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );
        }
        return menu;
    }
}
