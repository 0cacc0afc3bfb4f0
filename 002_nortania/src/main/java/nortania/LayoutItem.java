/*
 * A leaf holding an id, non-negative X and Y weights and an expandable flag, linked to at most one
 * parent row. The id must be non-empty and contain no space, because the parser reads each id up
 * to the next space.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class LayoutItem extends LayoutNode
{
    private boolean expandable;
    private int weightX;
    private int weightY;
    final String itemId;
    private LayoutRow parent;

    public LayoutItem( @NotNull String itemId, int weightX, int weightY, boolean expandable )
    {
        Assertions.check( LayoutParser.isValidId( itemId ) );
        Assertions.check( weightX >= 0 );
        Assertions.check( weightY >= 0 );
        this.itemId = itemId;
        this.expandable = expandable;
        this.weightX = weightX;
        this.weightY = weightY;
    }

    @Override
    void accept( @NotNull LayoutVisitor visitor )
    {
        visitor.visitItem( this );
    }

    @Override
    public int weight( boolean horizontal )
    {
        return horizontal ? this.weightX : this.weightY;
    }

    public String getItemId()
    {
        return this.itemId;
    }

    public LayoutRow getParent()
    {
        return this.parent;
    }

    /**
     * As in LayoutElement.setParent, the link may only go from null to a row or from a row back to
     * null, so moving an item between rows needs removeItem first.
     */
    void setParent( LayoutRow row )
    {
        if ( this.parent != null )
        {
            Assertions.check( row == null );
        }
        else
        {
            Assertions.checkNotNull( row );
        }
        this.parent = row;
    }

    public boolean isExpandable()
    {
        return this.expandable;
    }

    public void setExpandable( boolean expandable )
    {
        this.expandable = expandable;
    }

    public int getWeightX()
    {
        return this.weightX;
    }

    public void setWeightX( int weightX )
    {
        Assertions.check( weightX >= 0 );
        this.weightX = weightX;
    }

    public int getWeightY()
    {
        return this.weightY;
    }

    public void setWeightY( int weightY )
    {
        Assertions.check( weightY >= 0 );
        this.weightY = weightY;
    }

    final boolean isExpandableRaw()
    {
        return expandable;
    }

    /**
     * The hash leaves out the expandable flag that equals compares, which still gives equal items
     * equal hashes; the parent is in neither. Example: id hash h and weights 2 and 3 give 31 *
     * (31h + 2) + 3.
     */
    @Override
    public int hashCode()
    {
        return 31 * ( 31 * this.itemId.hashCode() + this.weightX ) + this.weightY;
    }

    @Override
    public boolean equals( Object obj )
    {
        if ( obj == null || getClass() != obj.getClass() )
        {
            return false;
        }
        LayoutItem otherNode = (LayoutItem) obj;
        return Comparisons.equal( this.itemId, otherNode.itemId )
                && this.weightX == otherNode.weightX
                && this.weightY == otherNode.weightY
                && this.expandable == otherNode.expandable;
    }
}
