/*
 * Receives the results of a MergeBlocks task, drops them if the task is no longer the session's
 * current one, and passes the rest to QSwt.runSync wrapped in a ResultDelivery.
 */
package nortania;

import com.miratra.sync.gui.QSwt;
import java.util.List;
import java.util.Map;

class CompareCallback implements MergeResultHandler {
	final SyncOptions request;
	final DiffSession owner;

	CompareCallback(DiffSession owner, SyncOptions request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public void blocksMatched(List leftRanges, List rightRanges, MergeBlocks task) {
		// Matched-only results carry no maps, so renderDiff clears the line fragments instead of
		// mapping them.
		blocksMerged(leftRanges, rightRanges, null, null, task);
	}

	@Override
	public void blocksMerged(List leftRanges, List rightRanges, Map itemMappings, Map rightLineShifts, MergeBlocks task) {
		synchronized (this) {
			if (owner.currentTask != task) {
				return;
			}
		}
		QSwt.runSync(new ResultDelivery(this, task, leftRanges, rightRanges, itemMappings, rightLineShifts));
	}
}
