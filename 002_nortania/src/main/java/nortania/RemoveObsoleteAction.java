/*
 * Menu action that removes from the history those listed compare entries that report an invalid
 * side, then rebuilds the owning menu without opening any entry. The list is the one the menu was
 * built from.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

final class RemoveObsoleteAction extends ActionBase {
    private final List entries;
    private final History history;
    private final HistoryMenuBuilder owner;

    public RemoveObsoleteAction(HistoryMenuBuilder owner, List entries, History history) {
        // All three arguments are required, checked in order as 0, 1 and 2.
        if (owner == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else if (entries == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
        } else if (history == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"2"}));
        } else {
            this.owner = owner;
            this.entries = entries;
            this.history = history;
            this.setName(HistoryLabels.getRemoveObsoleteLabel());
            this.setToolTip("");
        }
    }

    @Override
    protected void run() {
        // Entries are gathered first and removed in one call; with three listed entries of which
        // one has an invalid side, only that one is removed and the other two stay in the rebuilt
        // menu.
        Collection obsolete = new ArrayList();
        Iterator iterator = this.entries.iterator();

        while(iterator.hasNext()) {
            CompareEntry entry = (CompareEntry)iterator.next();
            if (entry.hasInvalidSide()) {
                obsolete.add(entry);
            }
        }

        this.history.removeCompareEntries(obsolete);
        this.owner.populate(this.history, false);
    }
}
