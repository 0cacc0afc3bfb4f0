package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Builds the menu items of a menu node and assigns the mnemonics for each.
 */
public class MenuBuilderVisitor
        extends MenuNode
{
    private final MnemonicAssigner assigner;
    private final ActionLookup context;
    private final boolean enabledOnly;
    protected final MenuProvider menuProvider;
    private final CommandDispatcher dispatcher;

    /**
     * Whether a separator is pending.
     */
    private boolean dirty;

    /**
     * Ctor
     *
     * @param ActionLookup context
     * @param boolean enabledOnly
     * @param CommandDispatcher commandDispatcher
     * @param MenuProvider menuProvider
     */
    public MenuBuilderVisitor( ActionLookup lookup, boolean flag, CommandDispatcher CommandDispatcher, MenuProvider Menu )
    {
        assigner = MnemonicAssigner.createRoot();
        context = lookup;
        enabledOnly = flag;
        menuProvider = Menu;
        dispatcher = CommandDispatcher;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSelect()
    {
        dirty = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visitAction( IdentifierValue id )
    {
        if ( id == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }
        ActionBase action = context.find( id );
        if ( action != null )
        {
            if ( !enabledOnly || action.isHiddenWhenDisabled() )
            {
                addEntry( action, menuProvider.getMenu() );
            }
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void visitMenu( MenuNode2 MenuNode2 )
    {
        if ( MenuNode2 == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }
        // Main job: create a new menu item.
        MenuItem item = MenuNode2.createMenuItem( context, dispatcher, new BuilderMenuProvider( this ) );
        if ( item != null )
        {
            assigner.addMenuItem( item );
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
        flushSeparator();
        if ( dispatcher != null )
        {
            dispatcher.dispatch( label, menuProvider );
        }
    }

    protected void addEntry( ActionBase action, Menu menu )
    {
        flushSeparator();
        MenuItem item = ComponentFactory.createMenuItem( action, menu );
        assigner.addMenuItem( item );
    }

    /**
     * Run the assigner for the specified menu.
     *
     * @param MenuNode2 menuNode
     */
    public void buildInto( MenuNode2 menuNode )
    {
        menuNode.accept( this );
        assigner.assignMnemonics();
    }

    /**
     * Place a pending separator into the menu.
     */
    final void flushSeparator()
    {
        if ( !dirty )
        {
            return;
        }
        Menu menu = menuProvider.getMenu();
        // Don't create separators as first items of a menu.
        if ( menu.getItemCount() > 0 )
        {
            new MenuItem( menu, SWT.SEPARATOR );
        }
        dirty = false;
    }
}
