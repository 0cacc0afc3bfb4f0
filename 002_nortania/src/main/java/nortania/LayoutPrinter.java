/*
 * Writes the text form read by LayoutParser, appending to a shared builder. Groups recurse
 * depth-first through acceptChildren, and rows write their items through acceptItems. Example: a
 * group holding one row with expandable item a (1x0) and fixed item b (0x2), with b current,
 * prints "([+1x0:a -0x2:b b ])".
 */
package nortania;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings( "synthetic-access" )
class LayoutPrinter implements LayoutVisitor
{
    final StringBuilder builder;
    final LayoutGroup root;

    LayoutPrinter( LayoutGroup root, StringBuilder builder )
    {
        this.root = root;
        this.builder = builder;
    }

    @Override
    public void visitItem( @NotNull LayoutItem item )
    {
        this.builder.append( item.isExpandable() ? '+' : '-' );
        this.builder.append( item.getWeightX() );
        this.builder.append( 'x' );
        this.builder.append( item.getWeightY() );
        this.builder.append( ':' );
        this.builder.append( item.getItemId() );
        this.builder.append( ' ' );
    }

    @Override
    public void visitGroup( @NotNull LayoutGroup group )
    {
        char prefix = '(';
        char suffix = ')';
        this.builder.append( prefix );
        group.acceptChildren( this );
        this.builder.append( suffix );
    }

    @Override
    public void visitRow( @NotNull LayoutRow row )
    {
        List items = row.getItems();
        int size = items.size();
        // Empty rows produce no text at all, since the parser rejects a row without items.
        if ( size == 0 )
        {
            return;
        }
        char prefix = '[';
        char suffix = ']';
        this.builder.append( prefix );
        row.acceptItems( this );
        // A single-item row omits the current id because the parser takes it from that item.
        if ( size > 1 )
        {
            this.builder.append( row.getCurrentId() );
            this.builder.append( ' ' );
        }
        this.builder.append( suffix );
    }
}
