/*
 * Menu item for one merge history entry; choosing it opens that entry through the owning menu with
 * the menu flag set.
 */
package nortania;

class RecentFileItem extends ActionBase {
    final RecentFilesMenu owner;
    final MergeEntry entry;

    RecentFileItem(RecentFilesMenu owner, MergeEntry entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    protected void run() {
        this.owner.addEntry(this.entry, true);
    }
}
