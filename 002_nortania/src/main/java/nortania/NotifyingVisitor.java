/*
 * Wrapper that LayoutGroup.visit uses so a walk covers the whole tree. It forwards each callback
 * to the delegate and queues each visited group in the shared list for later expansion. After each
 * row, it passes that row's items on as well.
 */
package nortania;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings( "synthetic-access" )
class NotifyingVisitor implements LayoutVisitor
{
    final LayoutVisitor delegate;
    final List visited;
    final LayoutGroup root;

    NotifyingVisitor( LayoutGroup root, LayoutVisitor delegate, List visited )
    {
        this.root = root;
        this.delegate = delegate;
        this.visited = visited;
    }

    @Override
    public void visitItem( @NotNull LayoutItem item )
    {
        this.delegate.visitItem( item );
    }

    @Override
    public void visitGroup( @NotNull LayoutGroup group )
    {
        // The delegate sees the group before it is queued, so a group is reported before its
        // contents.
        this.delegate.visitGroup( group );
        this.visited.add( group );
    }

    @Override
    public void visitRow( @NotNull LayoutRow row )
    {
        this.delegate.visitRow( row );
        List items = row.getItems();
        for ( Iterator it = items.iterator(); it.hasNext(); )
        {
            LayoutItem item = (LayoutItem) it.next();
            visitItem( item );
        }
    }
}
