/*
 * Common base of items, rows and groups: visitor dispatch and per-axis weight.
 */
package nortania;

public abstract class LayoutNode
{
    abstract void accept( LayoutVisitor visitor );

    public abstract int weight( boolean horizontal );
}
