/*
 * Menu action that removes the listed merge entries whose hasMissing check is true, then rebuilds
 * the recent files menu without opening any entry.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class RemoveObsoleteRecentAction extends ActionBase {
    private final List entries;
    private final History history;
    private final RecentFilesMenu owner;

    public RemoveObsoleteRecentAction(RecentFilesMenu owner, List entries, History history) {
        this.entries = entries;
        this.history = history;
        this.setName(HistoryLabels.getRemoveObsoleteLabel());
        this.setToolTip("");
        this.owner = owner;
    }

    @Override
    protected void run() {
        // Matching entries are collected first and removed in a single call; if none match, an
        // empty list is passed and the menu is still rebuilt.
        ArrayList list = new ArrayList();
        Iterator iterator = this.entries.iterator();

        while(iterator.hasNext()) {
            MergeEntry entry = (MergeEntry)iterator.next();
            if (entry.hasMissing()) {
                list.add(entry);
            }
        }

        this.history.removeMergeEntries(list);
        this.owner.populate(this.history, false);
    }
}
