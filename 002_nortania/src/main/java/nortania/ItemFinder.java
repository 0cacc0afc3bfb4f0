/*
 * Stores the item whose id equals the target in slot 0 of the caller's one-element array. If
 * several items share the id, the one visited last overwrites earlier matches, and the slot stays
 * null when none match.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings( "synthetic-access" )
final class ItemFinder implements LayoutVisitor
{
    final String targetId;
    final LayoutItem[] result;

    ItemFinder( String targetId, LayoutItem[] result )
    {
        this.targetId = targetId;
        this.result = result;
    }

    @Override
    public void visitItem( @NotNull LayoutItem item )
    {
        if ( this.targetId.equals( item.itemId ) )
        {
            this.result[0] = item;
        }
    }

    @Override
    public void visitGroup( @NotNull LayoutGroup group )
    {
    }

    @Override
    public void visitRow( @NotNull LayoutRow row )
    {
    }
}
