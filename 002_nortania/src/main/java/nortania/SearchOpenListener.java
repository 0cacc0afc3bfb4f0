/*
 * Registered by TableSearch when shouldShow is set; on each table change it calls showPopup, which
 * searches again only while a popup is open.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class SearchOpenListener implements Observer
{
    @NotNull
    final TableSearch owner;

    SearchOpenListener( TableSearch owner )
    {
        this.owner = owner;
    }

    @Override
    public void onChange()
    {
        owner.showPopup();
    }
}
