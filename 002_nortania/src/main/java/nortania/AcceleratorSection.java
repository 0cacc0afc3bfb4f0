/*
 * Menu model with a single file-menu node that holds the new-item entries.
 */
package nortania;

final class AcceleratorSection extends MenuBuilder2
{
    AcceleratorSection()
    {
        MenuNode2 node = new MenuNode2(MenuStrings.fileMenuLabel());
        addNewItems(node);
        toolbarModel.add(node);
    }
}
