/*
 * Marks each line of a segment as matched or not. It walks both sides in step and, at each step,
 * searches a small window for the first pair that SimilarityTest accepts. The resulting marker
 * arrays become DiffBlocks through MarkerAligner, which calls back isEqualMarker and createResult.
 */
package nortania;

import java.util.List;

/**
 * Pairs up similar lines of two line ranges by a greedy search within a
 * window that covers the remaining length difference of both sides.
 */
final class LineMatcher implements DiffStrategy, MarkerBlockFactory {

	private final SimilarityTest comparator;
	/**
	 * Always 0 here, so the window is just the length difference of the remaining lines.
	 */
	private final int offset;
	private final Checkpoint context;

	public LineMatcher(SimilarityTest comparator, Checkpoint context) {
		this.context = context;
		offset = 0;
		this.comparator = comparator;
	}

	@Override
	public boolean canHandle(DiffSegment segment) {
		return true;
	}

	@Override
	public List diff(DiffSegment segment) throws ComparisonException {
		// Every line starts as "different"; only matched lines are switched to "equal".
		String[] result1 = filledDifferent(segment.getLeftLength());
		String[] result2 = filledDifferent(segment.getRightLength());
		SequencePosition position = new SequencePosition();
		SequencePosition position2 = new SequencePosition();
		SearchWindow window = new SearchWindow();
		// Stops when either side is used up; the remaining lines on the other side stay different.
		while (position.getLeftIndex() < segment.getLeftLength() && position.getRightIndex() < segment.getRightLength()) {
			int i = segment.getLeftLength() - position.getLeftIndex();
			int i2 = segment.getRightLength() - position.getRightIndex();
			// Example: 5 left and 3 right lines remaining give a window of 2 on the left and 0 on
			// the right, so left lines pos to pos+2 are tried against the current right line.
			window.setWindow(Math.max(0, i - i2) + offset, Math.max(0, i2 - i) + offset);
			if (findMatch(segment, window, position, position2, comparator, context)) {
				result1[position2.leftIndex] = "equal";
				result2[position2.rightIndex] = "equal";
			}
			// Advances past the matched pair or, when nothing matched, past the last pair tried,
			// because findMatch leaves position2 there; in the example above that skips three left
			// lines and one right line.
			position.setIndices(position2.getLeftIndex() + 1, position2.getRightIndex() + 1);
		}
		return MarkerAligner.align(result1, result2, this);
	}

	@Override
	public boolean isEqualMarker(String val) {
		if (val == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		return "equal".equals(val);
	}

	@Override
	public DiffBlock createResult(int leftStart, int leftEnd, int rightStart, int rightEnd, String transaction) {
		if (transaction == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
		}
		return new DiffBlock(leftStart, leftEnd, rightStart, rightEnd, "equal".equals(transaction));
	}

	private static String[] filledDifferent(int i) {
		String[] out = new String[i];
		for (int out_i = 0; out_i < out.length; out_i++) {
			out[out_i] = "different";
		}
		return out;
	}

	/**
	 * Out-of-range indices and null lines count as no match, so a window reaching past either end
	 * finds nothing there.
	 */
	private static boolean matchesAt(DiffSegment segment, SequencePosition position, SimilarityTest comparator, Checkpoint context) throws ComparisonException {
		if (position.getLeftIndex() >= segment.getLeftLength() || position.getRightIndex() >= segment.getRightLength()) {
			return false;
		}
		String leftValue = segment.getLeftLine(position.getLeftIndex());
		String rightValue = segment.getRightLine(position.getRightIndex());
		if (leftValue == null || rightValue == null) {
			return false;
		}
		return comparator.isSimilar(leftValue, rightValue, context);
	}

	/**
	 * Because one of the two window sizes is always 0, this scans forward along the longer side
	 * only, and the nearest similar line wins; position2 holds the hit or the last pair tried.
	 */
	private static boolean findMatch(DiffSegment segment, SearchWindow window, SequencePosition position, SequencePosition position2, SimilarityTest comparator, Checkpoint context) throws ComparisonException {
		for (int leftIndex = 0; leftIndex <= window.getWindowLeft(); leftIndex++) {
			for (int rightIndex = 0; rightIndex <= window.getWindowRight(); rightIndex++) {
				position2.setIndices(position.getLeftIndex() + leftIndex, position.getRightIndex() + rightIndex);
				if (matchesAt(segment, position2, comparator, context)) {
					return true;
				}
			}
		}
		return false;
	}
}
