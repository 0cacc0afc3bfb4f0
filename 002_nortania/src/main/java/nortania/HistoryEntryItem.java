/*
 * Menu item for one compare history entry; choosing it opens that entry through the owning menu,
 * marked as picked from the menu.
 */
package nortania;

class HistoryEntryItem extends ActionBase {
    final HistoryMenuBuilder owner;
    final CompareEntry entry;

    HistoryEntryItem(HistoryMenuBuilder owner, CompareEntry entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    protected void run() {
        this.owner.addEntry(this.entry, true);
    }
}
