package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.MenuItem;

/**
 * Menu node, which is labeled and contains children of different types.
 */
public final class MenuNode2
        implements Storable
{
    /**
     * Child storable elements.
     */
    final List children;

    /**
     * Node name.
     */
    private String name;

    /**
     * Ctor.
     */
    @SuppressWarnings( "UnusedDeclaration" )
    private MenuNode2()
    {
        super();

        children = new ArrayList();
    }

    /**
     * Creates a new empty menu set with the specified <code>name</code>.
     *
     * @param name the menu's name
     */
    public MenuNode2( String name )
    {
        if ( name == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }

        children = new ArrayList();
        this.name = name;
    }


    /**
     * Gets the sub-menu's name as shown in menus.
     *
     * @return the menu's name
     */
    public String getName()
    {
        return name;
    }

    /**
     * Gets the number of child menu elements.
     *
     * @return int an integer &gt;= 0
     */
    public int childCount()
    {
        return children.size();
    }

    /**
     * Adds the specified action to the end of the list.
     *
     * @param actionId the action's identifier
     * @return this
     */
    public MenuNode2 addAction( IdentifierValue actionId )
    {
        return insertAction( children.size(), actionId );
    }

    /**
     * Inserts an identifier into this menu set at the specified index.
     *
     * @param index position to add the action
     * @param actionId the action's identifier
     * @return this
     */
    public MenuNode2 insertAction( int index, IdentifierValue actionId )
    {
        if ( actionId == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "1" ) );
        }

        insertElement( index, new ActionElement( actionId ) );
        return this;
    }

    /**
     * Adds a new separator.
     *
     * @return this
     */
    public MenuNode2 addSeparator()
    {
        return insertSeparator( children.size() );
    }

    /**
     * Inserts separator into this menu set at the specified index.
     *
     * @param index position to add the action
     * @return this
     */
    public MenuNode2 insertSeparator( int index )
    {
        insertElement( index, new SeparatorItem() );
        return this;
    }

    /**
     * Adds the specified submenu to the end of the list.
     *
     * @param item the menu item to be added.
     */
    public void addSubmenu( MenuNode2 item )
    {
        insertSubmenu( children.size(), item );
    }

    /**
     * Inserts a submenu into this menu set at the specified index.
     *
     * @param index position to add the menu
     * @param item the menu item
     */
    public void insertSubmenu( int index, MenuNode2 item )
    {
        if ( item == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "1" ) );
        }

        insertElement( index, new SubMenuItem( item ) );
    }

    /**
     * Add action for given menu item ID.
     *
     * @param id the ID.
     */
    public void addById( String id )
    {
        Assertions.checkNotNull( StringUtils.trimToNull( id ) );
        insertElement( children.size(), new IdElement( id ) );
    }

    /**
     * Creates a new menu item, which is a direct child of the specified parent.
     *
     * @param context the context.
     * @param commandDispatcher the command registry.
     * @param parent the parent menu.
     * @return MenuItem the menu item
     */
    public MenuItem createMenuItem( ActionLookup context, CommandDispatcher commandDispatcher, MenuProvider parent )
    {
        return createItem( context, commandDispatcher, false, parent );
    }

    /**
     * Creates a menu builder, which automatically calculates mnemonics.
     *
     * @param context the context to look actions up.
     * @param commandDispatcher the command registry.
     * @param enabledOnly build only enabled menu items.
     * @param menuProvider the parent menu.
     */
    public void buildMenu( ActionLookup context, CommandDispatcher commandDispatcher, boolean enabledOnly, MenuProvider menuProvider )
    {
        MenuBuilderVisitor builderVisitor = new MenuBuilderVisitor( context, enabledOnly, commandDispatcher, menuProvider );
        builderVisitor.buildInto( this );
    }

    /**
     * Performs the specified <code>visitor</code> on this item.
     *
     * @param visitor a <code>MenuNodeVisitor</code> instance
     */
    public void accept( MenuNode visitor )
    {
        if ( visitor == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }

        for ( Iterator iterator = children.iterator(); iterator.hasNext(); )
        {
            visitor.accept( ( MenuElement ) iterator.next() );
        }
    }

    public void refresh()
    {
        // Refresh sub-menus.
        accept( new RefreshVisitor( this ) );

        // Collect elements to remove.
        RemovalVisitor removalVisitor = new RemovalVisitor( this );
        accept( removalVisitor );
        // Do actual removal.
        removalVisitor.removeCollected();
    }

    /**
     * Implementation of <code>addAction()</code> and
     * <code>insertAction()</code>.
     *
     * @param index a position to which the new menu item is added
     * @param item the new menu item's
     */
    void insertElement( int index, MenuElement item )
    {
        Assertions.check( index >= 0 && index <= children.size() );
        children.add( index, item );
    }


    /**
     * Implements the creation of a (sub-)menu.
     *
     * @param context the context that will be searched in case menu nodes
     *                are based on actions
     * @param commandDispatcher the command registry.
     * @param setLevel build only enabled menu items
     * @param menuProvider the parent menu
     * @return MenuItem the menu item
     */
    private MenuItem createItem( ActionLookup context, CommandDispatcher commandDispatcher, boolean setLevel, MenuProvider menuProvider )
    {
        DeferredSubmenu deferredSubmenu = new DeferredSubmenu( menuProvider, this.name );
        // Main job: build the menu item.
        buildMenu( context, commandDispatcher, setLevel, deferredSubmenu );
        return deferredSubmenu.item;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void save( SettingsWriter writer ) throws ConfigException
    {
        if ( writer == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }

        writer.setString( "name", name );
        writer.setCollectionChild( "items", children );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void load( SettingsReader reader ) throws ConfigException
    {
        if ( reader == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }

        name = reader.getString( "name", ( String ) null );
        if ( name == null )
        {
            throw new ClonerError( "name expected" );
        }
        reader.getCollectionChild( "items", children );
    }
}
