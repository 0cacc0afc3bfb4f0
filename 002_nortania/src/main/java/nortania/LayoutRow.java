/*
 * Holds an ordered list of items and a current id that, once the row has items, names one of them.
 * Adding to an empty row selects the first item, and removing the current item falls back to the
 * first remaining one. Weight on either axis is the largest item weight.
 */
package nortania;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutRow extends LayoutElement
{
    /**
     * Null while the row has no items, and briefly during removal until updateCurrentId runs.
     */
    @Nullable
    private String currentId;

    final List items = new LinkedList();

    @Override
    void accept( @NotNull LayoutVisitor visitor )
    {
        visitor.visitRow( this );
    }

    @Override
    public int weight( boolean horizontal )
    {
        int result = 0;
        for ( Iterator it = this.items.iterator(); it.hasNext(); )
        {
            LayoutItem item = (LayoutItem) it.next();
            result = Math.max( result, item.weight( horizontal ) );
        }
        return result;
    }

    @Override
    public int hashCode()
    {
        return this.items.hashCode();
    }

    @Override
    public boolean equals( Object obj )
    {
        if ( obj == null || getClass() != obj.getClass() )
        {
            return false;
        }
        LayoutRow otherRow = (LayoutRow) obj;
        // Compares the items only, in order; the current id and parent are ignored.
        return this.items.equals( otherRow.items );
    }

    public void acceptItems( @NotNull LayoutVisitor visitor )
    {
        for ( Iterator<LayoutItem> it = this.items.iterator(); it.hasNext(); )
        {
            LayoutItem element = it.next();
            visitor.visitItem( element );
        }
    }

    public void addItem( @NotNull LayoutItem item )
    {
        Assertions.check( item.getParent() == null );
        item.setParent( this );
        this.items.add( item );
        updateCurrentId();
    }

    public void removeItem( @NotNull LayoutItem item )
    {
        Assertions.check( item.getParent() == this );
        item.setParent( null );
        Assertions.check( this.items.remove( item ) );
        if ( item.itemId.equals( this.currentId ) )
        {
            this.currentId = null;
        }
        updateCurrentId();
    }

    public List getItems()
    {
        // A read-only view, so changes must go through addItem and removeItem, which keep parent
        // links and the current id in step.
        return Collections.unmodifiableList( this.items );
    }

    @NotNull
    public String getCurrentId()
    {
        return this.currentId;
    }

    /**
     * Only an id carried by one of the items is accepted; any other raises a BugException.
     */
    public void setCurrentId( @NotNull String id )
    {
        for ( Iterator it = this.items.iterator(); it.hasNext(); )
        {
            LayoutItem item = (LayoutItem) it.next();
            if ( id.equals( item.itemId ) )
            {
                this.currentId = id;
                return;
            }
        }
        throw new BugException( "invalid id " + id );
    }

    /**
     * Drops every non-expandable item and clears the current id if it was among them, so
     * updateCurrentId picks the first survivor. Returns whether any item remains. Example: items
     * -a and +b with a current leave b current and return true.
     */
    final boolean removeNonExpandable()
    {
        Set emptyItems = new HashSet();
        for ( Iterator it = this.items.iterator(); it.hasNext(); )
        {
            LayoutItem item = (LayoutItem) it.next();
            if ( !item.isExpandableRaw() )
            {
                emptyItems.add( item );
                if ( this.currentId != null && Comparisons.equal( this.currentId, item.itemId ) )
                {
                    this.currentId = null;
                }
            }
        }
        // Removal waits until the loop ends so the iterator is not disturbed.
        this.items.removeAll( emptyItems );
        updateCurrentId();
        return this.items.size() > 0;
    }

    private void updateCurrentId()
    {
        if ( this.currentId == null && this.items.size() > 0 )
        {
            LayoutItem item = (LayoutItem) this.items.get( 0 );
            this.currentId = item.itemId;
        }
    }
}
