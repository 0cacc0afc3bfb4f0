/*
 * A mutable pair of left and right line indices that LineMatcher reuses while it scans.
 */
package nortania;

final class SequencePosition {
	int leftIndex;
	int rightIndex;

	final int getLeftIndex() {
		return this.leftIndex;
	}

	final int getRightIndex() {
		return this.rightIndex;
	}

	final void setIndices(int left, int right) {
		this.leftIndex = left;
		this.rightIndex = right;
	}
}
