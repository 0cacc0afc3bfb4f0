/*
 * Ordered list of top-level menu nodes, each wrapped in a MenuItemHolder, that can be visited,
 * pruned of empty nodes and turned into SWT menu items. populateMenuBar targets a shell's menu bar
 * through ShellMenuProvider, while populateMenu works with any MenuProvider. Both create items in
 * list order and then assign mnemonics over the created items as one group.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

public final class MenuModel
{
    private final List entries;

    public MenuModel()
    {
        entries = new ArrayList();
    }

    public void accept( MenuNode visitor )
    {
        if ( visitor == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }

        // The loop body is empty because the visitor call sits in the update clause, so each
        // holder's node is visited once, in list order.
        for ( Iterator iterator = entries.iterator(); iterator.hasNext(); visitor.visitMenu( ( ( MenuItemHolder )iterator.next() ).getItem() ) )
        {
        }
    }

    public void add( MenuNode2 menuItem )
    {
        if ( menuItem == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }
        // Appending is an insert at the current size, so both paths wrap the node the same way.
        insert( entries.size(), menuItem );
    }

    public void insert( int index, MenuNode2 menuItem )
    {
        if ( menuItem == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "1" ) );
        }
        // ArrayList.add throws IndexOutOfBoundsException unless index is between 0 and size
        // inclusive.
        entries.add( index, new MenuItemHolder( menuItem ) );
    }

    public void populateMenuBar( ActionLookup ActionLookup, CommandDispatcher commandDispatcher, Shell shell )
    {
        if ( ActionLookup == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }
        if ( shell == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "2" ) );
        }
        populateMenu( ActionLookup, commandDispatcher, new ShellMenuProvider( this, shell ) );
    }

    public void populateMenu( ActionLookup ActionLookup, CommandDispatcher CommandDispatcher, MenuProvider menuProvider )
    {
        if ( ActionLookup == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
        }
        MnemonicAssigner assigner = MnemonicAssigner.createRoot();
        for ( Iterator iterator = entries.iterator(); iterator.hasNext(); )
        {
            MenuItemHolder item = ( MenuItemHolder )iterator.next();
            MenuItem menuItem = item.createMenuItem( ActionLookup, CommandDispatcher, menuProvider );
            // Holders that produce no item are skipped, so the assigner only sees real items.
            if ( menuItem == null )
            {
                continue;
            }
            assigner.addMenuItem( menuItem );
        }

        // Runs once after all items are added, so mnemonics are chosen with every sibling known.
        assigner.assignMnemonics();
    }

    public void removeEmpty()
    {
        for ( Iterator iterator = entries.iterator(); iterator.hasNext(); )
        {
            MenuItemHolder item = ( MenuItemHolder )iterator.next();
            MenuNode2 menuItem = item.getItem();
            // Refresh comes before counting children, so the count reflects the node's current
            // state.
            menuItem.refresh();
            if ( menuItem.childCount() == 0 )
            {
                // Removing through the iterator avoids ConcurrentModificationException while
                // looping.
                iterator.remove();
            }
        }

    }
}
