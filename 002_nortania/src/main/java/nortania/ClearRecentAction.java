/*
 * Menu action that drops the given merge entries from the history and then asks the recent files
 * menu to rebuild from the remaining entries.
 */
package nortania;

import java.util.List;

final class ClearRecentAction extends ActionBase {
    private final List entries;
    private final History history;
    private final RecentFilesMenu owner;

    public ClearRecentAction(RecentFilesMenu owner, List entries, History history) {
        this.entries = entries;
        this.history = history;
        this.setName(HistoryLabels.getClearHistoryLabel());
        this.setToolTip("");
        this.owner = owner;
    }

    @Override
    protected void run() {
        this.history.removeMergeEntries(this.entries);
        // Passing false keeps the rebuild from opening the first remaining entry on its own.
        this.owner.populate(this.history, false);
    }
}
