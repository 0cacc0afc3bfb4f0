/*
 * Menu action that removes the given compare entries from the history and then has the owning
 * history menu rebuild itself from the entries that remain.
 */
package nortania;

import java.util.List;

final class ClearHistoryAction extends ActionBase {
    private final List entries;
    private final History history;
    private final HistoryMenuBuilder owner;

    public ClearHistoryAction(HistoryMenuBuilder owner, List entries, History history) {
        this.entries = entries;
        this.history = history;
        this.setName(HistoryLabels.getClearHistoryLabel());
        this.setToolTip("");
        this.owner = owner;
    }

    @Override
    protected void run() {
        this.history.removeCompareEntries(this.entries);
        // Passing false keeps the rebuild from opening the first remaining entry on its own.
        this.owner.populate(this.history, false);
    }
}
