/*
 * How many extra positions LineMatcher may look ahead on the left side and on the right side.
 */
package nortania;

final class SearchWindow {
	private int windowLeft;
	private int windowRight;

	final int getWindowLeft() {
		return this.windowLeft;
	}

	final int getWindowRight() {
		return this.windowRight;
	}

	final void setWindow(int left, int right) {
		this.windowLeft = left;
		this.windowRight = right;
	}
}
