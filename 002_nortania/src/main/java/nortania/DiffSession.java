/*
 * Builds a three-way diff for a MergeModel. startCompare runs on the SWT thread, builds a
 * MergeBlocks task and schedules it. The task's results come back through CompareCallback and
 * ResultDelivery. renderDiff, again on the SWT thread, rebuilds the three syntax trees and tags
 * document lines with DiffNode and MergeNode objects. currentTask is the shared state that lets
 * results from a replaced task be dropped, and onFinished runs at the end of each render that is
 * not skipped.
 */
package nortania;

import com.miratra.sync.gui.QSwt;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A three-way diff session. {@link #startCompare} schedules the diff
 * computation; its results are applied to the syntax trees and document
 * lines by {@link #renderDiff}.
 */
public final class DiffSession {

	private final MergeModel input;
	private final TaskSchedulerApi executor;
	private final DiffListener listener;
	private final Runnable onFinished;
	final CancelCheck state;
	/**
	 * The task most recently built by startCompare; CompareCallback checks incoming results
	 * against it and drops those from an older task.
	 */
	MergeBlocks currentTask;

	/**
	 * The first four arguments must be non-null and are checked in order, with the message naming
	 * the zero-based index of the failing argument; state is stored without a check.
	 */
	public DiffSession(MergeModel input, DiffListener listener, Runnable onFinished, ReportSource threadRunner, CancelCheck state) {
		if (input == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (listener == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		if (onFinished == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		}
		if (threadRunner == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
		}
		this.input = input;
		this.listener = listener;
		this.onFinished = onFinished;
		this.state = state;
		executor = new TaskScheduler(threadRunner);
	}

	/**
	 * Schedules the diff computation. If not all three sides are available,
	 * an empty diff is applied right away instead.
	 *
	 * @param options diffing options.
	 */
	public void startCompare(final SyncOptions options) {
		QSwt.checkSwtThread();
		synchronized (this) {
			// A real comparison runs only when all three sides report a change; otherwise the else
			// branch renders an empty diff at once.
			if (input.isLeftChanged() && input.isBaseChanged() && input.isRightChanged()) {
				final Comparer comparer = options.getMode().getTokenizer(options.isIgnoreWhitespace());
				final CompareCallback callback = new CompareCallback(this, options);
				final TextNormalizer normalizer = new TextNormalizer(options.isScrollSync(), options.isIgnoreWhitespace(), options.isIgnoreCase());
				currentTask = new MergeBlocks(input, listener, callback, comparer, normalizer);
			} else {
				// Empty range lists produce no chunks, so the final gap fill marks each line that
				// has an item as EQUAL, and the null maps leave all three lists unmodified.
				renderDiff(new ArrayList(), new ArrayList(), null, null, options);
				return;
			}
		}
		// Scheduling happens outside the lock; the return in the else branch keeps a null or older
		// currentTask from being scheduled here.
		executor.schedule(currentTask);
	}

	/**
	 * Cancels the scheduled diff computation.
	 */
	public synchronized void cancel() {
		executor.cancel();
	}

	/**
	 * Applies the computed diff results to the syntax trees and document lines.
	 * The maps may be null; the fragments are then cleared instead of mapped.
	 *
	 * @param options diffing options.
	 */
	final void renderDiff(List leftLines, List rightLines, Map itemMappings, Map rightLineShifts, SyncOptions options) {
		QSwt.checkSwtThread();
		// When the input reports itself modified, nothing is rendered and onFinished does not run.
		if (input.isModified()) {
			return;
		}
		SyntaxComponent leftTree = input.getLeftNode();
		SyntaxComponent middleTree = input.getBaseNode();
		SyntaxComponent rightTree = input.getRightNode();
		SyncLineList leftLineList = input.getLeftDocument();
		SyncLineList middleLineList = input.getBaseDocument();
		SyncLineList rightLineList = input.getRightDocument();
		// All three trees are cleared before any new node is created with them below.
		leftTree.clear();
		middleTree.clear();
		rightTree.clear();

		List<MergeChunk> chunks = ChunkAligner.alignRanges(leftLines, rightLines);

		int fullLeftEnd = -1;
		int fullRightEnd = -1;
		int fullMiddleEnd = -1;
		LineRangeMatcher equalChecker = new LineRangeMatcher(leftLineList, middleLineList, options);
		for (MergeChunk chunk : chunks) {
			int leftStart = chunk.getLeftRange().start;
			int leftEnd = chunk.getLeftRange().end;
			int middleStart = chunk.getBaseRange().start;
			int middleEnd = chunk.getBaseRange().end;
			int rightStart = chunk.getRightRange().start;
			int rightEnd = chunk.getRightRange().end;

			fillEqualGaps(input, leftStart, middleStart, rightStart, fullLeftEnd, fullMiddleEnd, fullRightEnd, leftLineList, rightLineList, middleLineList);

			boolean equalRanges = equalChecker.rangesEqual(chunk.getLeftRange(), chunk.getRightRange());
			boolean singleChange = (chunk.isLeftChanged() && chunk.isRightChanged()) ? Boolean.TRUE : Boolean.FALSE;
			// equalsBoth holds only when both sides changed the chunk and the left and right
			// ranges compare equal under the options, that is, the same change was made on both
			// sides; such a chunk gets a change status instead of CONFLICTED.
			boolean equalsBoth = singleChange != Boolean.FALSE && equalRanges;

			// One DiffNode per chunk tags the base-range lines of rightLineList; an empty range
			// (start > end) tags none, and a missing line item fails checkNotNull.
			DiffNode diffNode = new DiffNode(rightTree, sideStatus(chunk, equalsBoth));
			for (int i = middleStart; i <= middleEnd; i++) {
				((ConflictEntry)Assertions.checkNotNull(rightLineList.getLineItem(i))).setValue(diffNode);
			}
			fullMiddleEnd = middleEnd;

			// Both MergeNodes take the DiffNode as parent and carry the inverted status of their
			// side, or EQUAL when that side is unchanged.
			MergeNode leftNode = new MergeNode(leftTree, resolvedStatus(chunk, true, equalsBoth));
			leftNode.setParent(diffNode);
			for (int i = leftStart; i <= leftEnd; i++) {
				((ConflictEntry)Assertions.checkNotNull(leftLineList.getLineItem(i))).setValue(leftNode);
			}
			fullLeftEnd = leftEnd;

			MergeNode rightNode = new MergeNode(middleTree, resolvedStatus(chunk, false, equalsBoth));
			rightNode.setParent(diffNode);
			for (int i = rightStart; i <= rightEnd; i++) {
				((ConflictEntry)Assertions.checkNotNull(middleLineList.getLineItem(i))).setValue(rightNode);
			}
			fullRightEnd = rightEnd;

			diffNode.setDiffs(leftNode, rightNode);

			// Ranges are inclusive, so an empty range with end = start - 1 counts 0 lines.
			int leftLineCount = leftEnd - leftStart + 1;
			int rightLineCount = rightEnd - rightStart + 1;
			int middleLineCount = middleEnd - middleStart + 1;

			// Mappings apply only when both ranges have the same length, for example 3 and 3
			// lines; 3 against 2 lines, or a null map, clears the fragments of those lines
			// instead.
			if (itemMappings != null && leftLineCount == middleLineCount) {
				DiffTask.applyMappings(leftStart, middleStart, leftLineCount, middleLineCount, itemMappings, leftLineList, rightLineList);
			} else {
				DiffTask.clearFragments(leftStart, middleStart, leftLineCount, middleLineCount, leftLineList, rightLineList);
			}
			if (rightLineShifts != null && rightLineCount == middleLineCount) {
				DiffTask.applyMappings(rightStart, middleStart, rightLineCount, middleLineCount, rightLineShifts, middleLineList, rightLineList);
			} else {
				DiffTask.clearFragments(rightStart, middleStart, rightLineCount, middleLineCount, middleLineList, rightLineList);
			}

			// For a chunk changed on both sides, the children of its base-range lines are dropped
			// after the fragment step.
			if (singleChange != Boolean.FALSE) {
				for (int i = middleStart; i <= middleEnd; i++) {
					((ConflictEntry)Assertions.checkNotNull(rightLineList.getLineItem(i))).setChildren(null);
				}
			}
		}

		// Each list's size stands in as the start of a gap after the last chunk, so the remaining
		// lines up to the end are tagged EQUAL; each size reaches the loop over its own list.
		fillEqualGaps(input, leftLineList.getSize(), rightLineList.getSize(), middleLineList.getSize(), fullLeftEnd, fullMiddleEnd, fullRightEnd, leftLineList, rightLineList, middleLineList);

		// The lists are marked modified only when both maps are present; matched-only or empty
		// results set false on all three.
		boolean hasFragments = itemMappings != null && rightLineShifts != null;
		leftLineList.setModified(hasFragments);
		middleLineList.setModified(hasFragments);
		rightLineList.setModified(hasFragments);

		// Runs last, once all trees and lines have been updated.
		onFinished.run();
	}

	/**
	 * Tags the lines after each side's last tagged end and before its new start with one shared
	 * EQUAL DiffNode and two MergeNodes, clearing their children; null line items are skipped.
	 */
	private static void fillEqualGaps(MergeModel input, int leftStart, int middleStart, int rightStart, int fullLeftEnd, int fullMiddleEnd, int fullRightEnd, SyncLineList leftLineList, SyncLineList rightLineList, SyncLineList middleLineList) {
		// Returns when no side has a gap: a start of at most end + 1 means the lines are
		// contiguous, for example end 4 and start 5. If any side has a gap, all three nodes are
		// still created, and sides without a gap tag nothing.
		if (leftStart <= fullLeftEnd + 1 && rightStart <= fullRightEnd + 1 && middleStart <= fullMiddleEnd + 1) {
			return;
		}
		SyntaxComponent leftTree = input.getLeftNode();
		SyntaxComponent middleTree = input.getBaseNode();
		SyntaxComponent rightTree = input.getRightNode();
		DiffNode diffNode = new DiffNode(rightTree, DiffStatus.EQUAL);
		for (int i = fullMiddleEnd + 1; i < middleStart; i++) {
			ConflictEntry lineItem = (ConflictEntry)rightLineList.getLineItem(i);
			if (lineItem != null) {
				lineItem.setValue(diffNode);
				lineItem.setChildren(null);
			}
		}
		MergeNode leftNode = new MergeNode(leftTree, DiffStatus.EQUAL);
		for (int i = fullLeftEnd + 1; i < leftStart; i++) {
			ConflictEntry lineItem = (ConflictEntry)leftLineList.getLineItem(i);
			if (lineItem != null) {
				lineItem.setValue(leftNode);
				lineItem.setChildren(null);
			}
		}
		MergeNode rightNode = new MergeNode(middleTree, DiffStatus.EQUAL);
		for (int i = fullRightEnd + 1; i < rightStart; i++) {
			ConflictEntry lineItem = (ConflictEntry)middleLineList.getLineItem(i);
			if (lineItem != null) {
				lineItem.setValue(rightNode);
				lineItem.setChildren(null);
			}
		}
		diffNode.setDiffs(leftNode, rightNode);
		leftNode.setParent(diffNode);
		rightNode.setParent(diffNode);
	}

	/**
	 * Status of the chunk as a whole: when both sides changed, it is CONFLICTED unless equalsBoth
	 * holds, in which case the left side's change kind is used; a single changed side gives its
	 * own change kind; no change gives EQUAL.
	 */
	private static DiffStatus sideStatus(MergeChunk chunk, boolean equalsBoth) {
		if (chunk.isLeftChanged() && chunk.isRightChanged()) {
			if (equalsBoth) {
				return changeStatus(chunk, true);
			}
			return DiffStatus.CONFLICTED;
		}
		if (chunk.isLeftChanged()) {
			return changeStatus(chunk, true);
		}
		if (chunk.isRightChanged()) {
			return changeStatus(chunk, false);
		}
		return DiffStatus.EQUAL;
	}

	/**
	 * Returns EQUAL for an unchanged side and otherwise the inverted chunk status. Since that side
	 * changed, sideStatus never returns EQUAL here, so invertStatus does not reach its
	 * BugException.
	 */
	private static DiffStatus resolvedStatus(MergeChunk chunk, boolean isLeft, boolean equalsBoth) {
		return (isLeft ? !chunk.isLeftChanged() : !chunk.isRightChanged()) ? DiffStatus.EQUAL : invertStatus(sideStatus(chunk, equalsBoth));
	}

	/**
	 * An empty side range means the lines exist only in the base, giving ADDED; an empty base
	 * range gives REMOVED; anything else gives CHANGED. For example, side 4..3 with base 4..6 is
	 * ADDED.
	 */
	private static DiffStatus changeStatus(MergeChunk chunk, boolean isLeft) {
		LineRange sideRange = isLeft ? chunk.getLeftRange() : chunk.getRightRange();
		LineRange baseRange = chunk.getBaseRange();
		if (sideRange.start > sideRange.end) {
			return DiffStatus.ADDED;
		}
		if (baseRange.start > baseRange.end) {
			return DiffStatus.REMOVED;
		}
		return DiffStatus.CHANGED;
	}

	/**
	 * Swaps ADDED and REMOVED (canScrollUp is true only for REMOVED) and keeps CHANGED and
	 * CONFLICTED; EQUAL falls through to BugException.
	 */
	private static DiffStatus invertStatus(DiffStatus status) {
		if (status.isAdded()) {
			return DiffStatus.REMOVED;
		}
		if (status.canScrollUp()) {
			return DiffStatus.ADDED;
		}
		if (status.isChanged()) {
			return DiffStatus.CHANGED;
		}
		if (status.isConflicted()) {
			return DiffStatus.CONFLICTED;
		}
		throw new BugException();
	}
}
