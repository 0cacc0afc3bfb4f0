/*
 * Collects every item id below the root into the given set during a visit. The result of each add
 * is checked, so an id seen twice, or one already in the set, fails the check.
 */
package nortania;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings( "synthetic-access" )
class IdCollector implements LayoutVisitor
{
    final Set ids;
    final LayoutGroup root;

    IdCollector( LayoutGroup root, Set ids )
    {
        this.root = root;
        this.ids = ids;
    }

    @Override
    public void visitItem( @NotNull LayoutItem item )
    {
        String id = item.itemId;
        Assertions.check( this.ids.add( id ) );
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
