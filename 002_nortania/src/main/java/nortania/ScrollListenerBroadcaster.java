/*
 * On a range change, notifies every listener registered on the SyncContext with the view's caret
 * line and column instead of the received start and end, then refreshes all views and updates
 * action state.
 */
package nortania;

import java.util.Iterator;

class ScrollListenerBroadcaster implements RangeListener {

    final private SyncContext owner;
    final private SyntaxTextView view;

    ScrollListenerBroadcaster(SyncContext context, SyntaxTextView view) {
        this.owner = context;
        this.view = view;
    }

    @Override
    public void onRangeChanged(int start, int end) {
        Iterator iterator = this.owner.rangeListeners.iterator();

        while (iterator.hasNext()) {
            RangeListener listener = (RangeListener) iterator.next();
            listener.onRangeChanged(view.getCaretLine(), view.getColumn());
        }

        this.owner.refreshAll();
        this.owner.updateActions();
    }
}
