/*
 * Presents a rectangular window of another Grid as a Grid addressed from 1. Window bounds are
 * inclusive, and a start one past its end gives a window of size zero. The constructor starts with
 * the full source.
 */
package nortania;

class SubGrid implements Grid {
	private final Grid source;
	private int startX;
	private int startY;
	private int endX;
	private int endY;

	public SubGrid(Grid source) {
		this.source = source;
		setWindow(1, source.getLeftSize(), 1, source.getRightSize());
	}
	
	public void setWindow(int startX, int endX, int startY, int endY) {
		// A start of endX + 1 is allowed so an empty window can be expressed.
		Assertions.check(0 <= startX && startX <= endX + 1);
		Assertions.check(endX <= source.getLeftSize());
		Assertions.check(0 <= startY && startY <= endY + 1);
		Assertions.check(endY <= source.getRightSize());
		this.startX = startX;
		this.endX = endX;
		this.startY = startY;
		this.endY = endY;
	}

	@Override
	public int getLeftSize() {
		return endX - startX + 1;
	}

	@Override
	public int getRightSize() {
		return endY - startY + 1;
	}

	@Override
	public boolean matches(int x, int y) throws ComparisonException {
		// x and y must lie within the window's size, checked from 1.
		Assertions.check(1 <= x && x <= endX - startX + 1);
		Assertions.check(1 <= y && y <= endY - startY + 1);
		// Example: with startX = 3, x = 1 becomes source column 2, and with the full window
		// (startX = 1), x ranges over 0 to size - 1.
		return source.matches(startX + x - 2, startY + y - 2);
	}
	
	public int getStartX() {
		return startX;
	}
	
	public int getEndX() {
		return endX;
	}

	public int getStartY() {
		return startY;
	}
	
	public int getEndY() {
		return endY;
	}

}
