/*
 * Callbacks for each node kind, dispatched by the nodes' accept methods.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public interface LayoutVisitor
{
    void visitItem( @NotNull LayoutItem item );

    void visitGroup( @NotNull LayoutGroup group );

    void visitRow( @NotNull LayoutRow row );
}
