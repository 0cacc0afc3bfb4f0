/*
 * Base for groups and rows that holds the parent link, which may only go from null to a group or
 * be cleared back to null.
 */
package nortania;

public abstract class LayoutElement extends LayoutNode
{
    private LayoutGroup parent;

    public LayoutGroup getParent()
    {
        return this.parent;
    }

    void setParent( LayoutGroup group )
    {
        if ( this.parent != null )
        {
            Assertions.check( group == null );
        }
        else
        {
            Assertions.checkNotNull( group );
        }
        this.parent = group;
    }
}
