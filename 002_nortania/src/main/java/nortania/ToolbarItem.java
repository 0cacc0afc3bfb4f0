/*
 * Storable toolbar entry that reports itself to a MenuItemVisitor through visit.
 */
package nortania;

interface ToolbarItem extends Storable {

    void visit(MenuItemVisitor visitor);
}
