/*
 * Registered by TableSearch on its table; when the table closes it closes the search popup, which
 * does nothing if none is open.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class SearchCloseListener implements CloseCallback
{
    @NotNull
    final TableSearch owner;

    SearchCloseListener( TableSearch owner )
    {
        this.owner = owner;
    }

    @Override
    public void execute()
    {
        owner.close();
    }
}
