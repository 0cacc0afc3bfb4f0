/*
 * Gathers, for LayoutGroup.simplify, the direct children that need restructuring: empty rows, and
 * groups whose only child is a row or a group. The lists are filled during the iteration and acted
 * on afterwards by the caller, because changing the children list while it is being iterated would
 * break the iterator.
 */
package nortania;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings( "synthetic-access" )
class GroupSimplifier implements LayoutVisitor
{
    final List rowWrappers;
    final List groupWrappers;
    final List emptyRows;
    final LayoutGroup root;

    GroupSimplifier( LayoutGroup root, List rowWrappers, List groupWrappers, List emptyRows )
    {
        this.root = root;
        this.rowWrappers = rowWrappers;
        this.groupWrappers = groupWrappers;
        this.emptyRows = emptyRows;
    }

    @Override
    public void visitItem( @NotNull LayoutItem item )
    {
        throw new UnsupportedOperationException( "unexpected item" );
    }

    @Override
    public void visitGroup( @NotNull LayoutGroup group )
    {
        // Simplifying the child first makes the pass bottom-up, so the single-child test below
        // sees the child's already flattened contents.
        group.simplify();
        if ( group.children.size() == 1 )
        {
            LayoutElement child = (LayoutElement) group.children.get( 0 );
            if ( child instanceof LayoutRow )
            {
                this.rowWrappers.add( group );
            }
            else if ( child instanceof LayoutGroup )
            {
                this.groupWrappers.add( group );
            }
        }
    }

    @Override
    public void visitRow( @NotNull LayoutRow row )
    {
        if ( row.items.isEmpty() )
        {
            this.emptyRows.add( row );
        }
    }
}
