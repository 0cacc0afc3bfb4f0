/*
 * Prunes one level of a group's children for LayoutGroup.pruneEmpty. Each child group prunes
 * itself recursively, and each row drops its non-expandable items. Any child left empty is
 * recorded in the caller's list, so the caller can remove it after the iteration ends.
 */
package nortania;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings( "synthetic-access" )
class EmptyRemover implements LayoutVisitor
{
    final List emptyItems;
    final LayoutGroup root;

    EmptyRemover( LayoutGroup root, List emptyItems )
    {
        this.root = root;
        this.emptyItems = emptyItems;
    }

    @Override
    public void visitItem( @NotNull LayoutItem item )
    {
        // Only rows and groups are children of a group, so acceptChildren should never reach an
        // item here.
        throw new UnsupportedOperationException( "unexpected item" );
    }

    @Override
    public void visitGroup( @NotNull LayoutGroup group )
    {
        boolean nonEmpty = group.pruneEmpty();
        if ( !nonEmpty )
        {
            this.emptyItems.add( group );
        }
    }

    @Override
    public void visitRow( @NotNull LayoutRow row )
    {
        boolean nonEmpty = row.removeNonExpandable();
        if ( !nonEmpty )
        {
            this.emptyItems.add( row );
        }
    }
}
