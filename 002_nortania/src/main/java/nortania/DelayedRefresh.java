/*
 * Coalesces refreshes of the session's comparison model. Each entry update that is not yet
 * inspected calls request, and the coalesced execute then refreshes and updates the model once. At
 * the end of a batch, RefreshTask2 does a plain refresh on the UI thread.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

public final class DelayedRefresh extends CoalescingTask implements SyncListener {
    final SyncSession session;

    public DelayedRefresh(final SyncSession session) {
        super(300, false);
        if (session == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        this.session = session;
    }

    @Override
    protected void execute() {
        final ComparisonModel comparisonModel = session.getComparisonModel();
        // An empty model has no root to refresh, so nothing happens.
        if (comparisonModel.isEmpty()) {
            return;
        }
        comparisonModel.refresh();
        comparisonModel.runUpdate();
    }

    @Override
    public void onEntryUpdated(final FileComparison entry, final boolean notify, final boolean inspected) {
        if (entry == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (!inspected) {
            request();
        }
    }

    @Override
    public void onBatchEnd() {
        QSwt.runSync(new RefreshTask2(this));
    }
}
