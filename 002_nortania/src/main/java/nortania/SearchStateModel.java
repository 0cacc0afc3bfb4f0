package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Search state holding a list of values. setItems replaces the whole list with a copy of the given
 * items and then calls onStateChanged on each listener in the listeners collection, in insertion
 * order, passing this model.
 */
final class SearchStateModel implements SearchState {
    private final Collection listeners = new ArrayList();
    private final List values = new ArrayList();

    public SearchStateModel() {
    }

    public void setItems(List values) {
        // Cleared and refilled in place, so later changes to the caller's list do not affect this
        // model.
        this.values.clear();
        this.values.addAll(values);
        this.notifyListeners();
    }

    private void notifyListeners() {
        Iterator it = this.listeners.iterator();

        while (it.hasNext()) {
            SearchStateListener listener = (SearchStateListener) it.next();
            listener.onStateChanged(this);
        }
    }
}
