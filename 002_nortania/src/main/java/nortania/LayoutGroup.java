/*
 * A tree node holding an ordered list of child rows and groups, together with an orientation.
 * Nested groups alternate orientation, because each inserted group and its subtree are flipped to
 * the opposite of the parent. Insert and remove keep the children's parent links consistent with
 * the list. visit walks the whole tree breadth-first through NotifyingVisitor. describe, simplify
 * and pruneEmpty run a visitor over the direct children only and recurse through that visitor.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class LayoutGroup extends LayoutElement
{
    /**
     * Orientation of this group: weight sums child weights along this axis and takes the maximum
     * across it.
     */
    private boolean horizontal;

    /**
     * Holds only LayoutRow and LayoutGroup instances, in layout order; the raw type means readers
     * must cast.
     */
    final List children = new LinkedList();

    @Override
    void accept( @NotNull LayoutVisitor visitor )
    {
        visitor.visitGroup( this );
    }

    /**
     * Example: a horizontal group with two rows of X weights 2 and 3 and Y weights 1 and 4 gives
     * weight(true) = 2 + 3 = 5 and weight(false) = max(1, 4) = 4.
     */
    @Override
    public int weight( boolean horizontalWeight )
    {
        int result = 0;
        if ( horizontalWeight == this.horizontal )
        {
            for ( Iterator<LayoutNode> it = this.children.iterator(); it.hasNext(); )
            {
                LayoutNode element = it.next();
                result += element.weight( horizontalWeight );
            }
        }
        else
        {
            for ( Iterator<LayoutNode> it = this.children.iterator(); it.hasNext(); )
            {
                LayoutNode element = it.next();
                result = Math.max( result, element.weight( horizontalWeight ) );
            }
        }
        return result;
    }

    public boolean isHorizontal()
    {
        return this.horizontal;
    }


    void setHorizontal( boolean value )
    {
        // Returning when the orientation is unchanged also stops the recursion, which relies on
        // the subtree below already alternating.
        if ( this.horizontal == value )
        {
            return;
        }
        this.horizontal = value;
        for ( Iterator<LayoutElement> it = this.children.iterator(); it.hasNext(); )
        {
            LayoutElement elem = it.next();
            if ( elem instanceof LayoutGroup )
            {
                ( (LayoutGroup) elem ).setHorizontal( !value );
            }
        }
    }

    /**
     * Wraps the new item in a fresh single-item row, makes it that row's current item, and appends
     * the row.
     */
    public void addItem( @NotNull String id, int weightX, int weightY, boolean expandable )
    {
        LayoutRow row = new LayoutRow();
        row.addItem( new LayoutItem( id, weightX, weightY, expandable ) );
        row.setCurrentId( id );
        addRow( row );
    }

    public void addGroup( @NotNull LayoutGroup group )
    {
        insertGroup( this.children.size(), group );
    }

    public void insertGroup( int index, @NotNull LayoutGroup group )
    {
        Assertions.check( index >= 0 );
        Assertions.check( index <= this.children.size() );
        Assertions.check( group.getParent() == null );
        Assertions.check( !this.children.contains( group ) );
        // Flipping before attaching keeps the alternation: a group added under a horizontal group
        // becomes vertical, and its own child groups become horizontal again.
        group.setHorizontal( !this.horizontal );
        group.setParent( this );
        this.children.add( index, group );
    }

    public void addRow( @NotNull LayoutRow row )
    {
        insertRow( this.children.size(), row );
    }

    public void insertRow( int index, @NotNull LayoutRow row )
    {
        Assertions.check( index >= 0 );
        Assertions.check( index <= this.children.size() );
        Assertions.check( row.getParent() == null );
        Assertions.check( !this.children.contains( row ) );
        row.setParent( this );
        this.children.add( index, row );
    }

    /**
     * The parent link is cleared so the element can be inserted elsewhere, because insertRow and
     * insertGroup require a null parent.
     */
    public void remove( @NotNull LayoutElement element )
    {
        Assertions.check( element.getParent() == this );
        element.setParent( null );
        this.children.remove( element );
    }

    public void collectIds( Set ids )
    {
        visit( new IdCollector( this, ids ) );
    }

    /**
     * The queue starts with this group, and the wrapping visitor appends every group it hands to
     * the delegate, so groups are reached level by level. Each group is reported before its
     * children, and each row's items right after their row. This root itself is never passed to
     * visitGroup.
     */
    public void visit( @NotNull LayoutVisitor visitor )
    {
        List queue = new LinkedList();
        queue.add( this );
        LayoutVisitor wrappedVisitor = new NotifyingVisitor( this, visitor, queue );
        while ( queue.size() > 0 )
        {
            LayoutGroup group = (LayoutGroup) queue.remove( 0 );
            group.acceptChildren( wrappedVisitor );
        }
    }

    /**
     * Writes only the children, so the root appears without enclosing parentheses, which is the
     * form LayoutParser.parse reads back.
     */
    public void describe( @NotNull StringBuilder sb )
    {
        acceptChildren( new LayoutPrinter( this, sb ) );
    }

    public int indexOf( @NotNull LayoutElement elem )
    {
        Assertions.check( elem.getParent() == this );
        return this.children.indexOf( elem );
    }

    /**
     * After each child group has simplified itself, three passes run. Empty rows are dropped, and
     * a child group holding only a row is replaced by that row at the same index. A child group
     * holding only a group is replaced by the inner group's children, spliced in order. Example: a
     * wrapper at index 1 whose only child is a group with rows r1 and r2 leaves r1 at index 1 and
     * r2 at index 2.
     */
    public void simplify()
    {
        List rowWrappers = new ArrayList();
        List groupWrappers = new ArrayList();
        List emptyRows = new ArrayList();

        acceptChildren( new GroupSimplifier( this, rowWrappers, groupWrappers, emptyRows ) );
        for ( Iterator it = emptyRows.iterator(); it.hasNext(); )
        {
            LayoutRow row = (LayoutRow) it.next();
            remove( row );
        }
        for ( Iterator it = rowWrappers.iterator(); it.hasNext(); )
        {
            LayoutGroup wrapper = (LayoutGroup) it.next();
            int index = this.children.indexOf( wrapper );
            Assertions.check( index >= 0 );
            Assertions.check( wrapper.children.size() == 1 );
            LayoutRow row = (LayoutRow) wrapper.children.get( 0 );
            // Detaching the wrapper and then the row from the wrapper leaves the row with a null
            // parent, which insertRow checks for.
            remove( wrapper );
            wrapper.remove( row );
            insertRow( index, row );
        }
        for ( Iterator it = groupWrappers.iterator(); it.hasNext(); )
        {
            LayoutGroup wrapper = (LayoutGroup) it.next();
            int index = this.children.indexOf( wrapper );
            Assertions.check( index >= 0 );
            Assertions.check( wrapper.children.size() == 1 );
            LayoutGroup inner = (LayoutGroup) wrapper.children.get( 0 );
            remove( wrapper );
            wrapper.remove( inner );
            // Copied first because removing each element from inner changes the list being read.
            List list = new ArrayList( inner.children );
            for ( Iterator iterator = list.iterator(); iterator.hasNext(); )
            {
                LayoutElement element = (LayoutElement) iterator.next();
                inner.remove( element );
                if ( element instanceof LayoutGroup )
                {
                    // insertGroup resets the orientation to the opposite of this group, so the
                    // inner group's former children keep the alternation at their new depth.
                    insertGroup( index, (LayoutGroup) element );
                }
                else if ( element instanceof LayoutRow )
                {
                    insertRow( index, (LayoutRow) element );
                }
                else
                {
                    throw new BugException( "unexpected item " + DebugUtils.describe( element ) );
                }
                // Advancing the index keeps the spliced children in their original order.
                ++index;
            }
        }
    }

    /**
     * Hash and equality depend only on the children, not on orientation or parent, so groups of
     * opposite orientation with equal children compare equal.
     */
    @Override
    public int hashCode()
    {
        return this.children.hashCode();
    }

    @Override
    public boolean equals( Object obj )
    {
        if ( obj == null || getClass() != obj.getClass() )
        {
            return false;
        }
        LayoutGroup otherContainer = (LayoutGroup) obj;
        return Comparisons.equal( this.children, otherContainer.children );
    }

    /**
     * Only direct children are visited; descending further is left to the visitor.
     */
    final void acceptChildren( @NotNull LayoutVisitor visitor )
    {
        for ( Iterator<LayoutNode> it = this.children.iterator(); it.hasNext(); )
        {
            LayoutNode element = it.next();
            element.accept( visitor );
        }
    }

    /**
     * Removes non-expandable items from rows below this group, then any rows and groups left
     * empty. It returns false when this group itself ends up empty, which lets a parent's
     * EmptyRemover drop it. Removal runs only after acceptChildren finishes, so the list is not
     * changed mid-iteration.
     */
    final boolean pruneEmpty()
    {
        List emptyItems = new ArrayList();
        acceptChildren( new EmptyRemover( this, emptyItems ) );
        this.children.removeAll( emptyItems );
        return this.children.size() > 0;
    }
}
