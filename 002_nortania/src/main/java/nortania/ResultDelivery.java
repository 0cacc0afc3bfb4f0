/*
 * Carries one task's results to the SWT side. When run, it renders them through the owning
 * session, unless the session's state reports cancellation or the task no longer reports itself
 * unchanged.
 */
package nortania;

import java.util.List;
import java.util.Map;

class ResultDelivery implements Runnable {
	final MergeBlocks task;
	final List leftLines;
	final List rightLines;
	final Map leftMap;
	final Map rightMap;
	final CompareCallback callback;

	ResultDelivery(CompareCallback callback, MergeBlocks task, List leftRanges, List rightRanges, Map itemMappings, Map rightLineShifts) {
		this.callback = callback;
		this.task = task;
		this.leftLines = leftRanges;
		this.rightLines = rightRanges;
		this.leftMap = itemMappings;
		this.rightMap = rightLineShifts;
	}

	@Override
	public void run() {
		if (callback.owner.state.isCancelled()) {
			return;
		}
		if (!task.isUnchanged()) {
			return;
		}
		callback.owner.renderDiff(leftLines, rightLines, leftMap, rightMap, callback.request);
	}
}
