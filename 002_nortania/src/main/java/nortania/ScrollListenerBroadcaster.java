package nortania;

import java.util.Iterator;

class ScrollListenerBroadcaster implements RangeListener {

    final private SyncContext owner;

    ScrollListenerBroadcaster(SyncContext context) {
        this.owner = context;
    }

    @Override
    public void onRangeChanged(int start, int end) {
        Iterator iterator = this.owner.rangeListeners.iterator();

        while (iterator.hasNext()) {
            RangeListener listener = (RangeListener) iterator.next();
            listener.onRangeChanged(start, end);
        }

        this.owner.refreshAll();
    }
}
