/*
 * Holds a rectangle's integer bounds. setBounds checks 0 <= min <= max on each axis before
 * storing, and clear resets all four to zero, which equals setBounds(0, 0, 0, 0).
 */
package nortania;

class Region2 {
	private int minX;
	private int minY;
	private int maxX;
	private int maxY;

	public int getMinX() {
		return minX;
	}

	public int getMinY() {
		return minY;
	}

	public int getMaxX() {
		return maxX;
	}

	public int getMaxY() {
		return maxY;
	}

	public void clear() {
		minX = 0;
		minY = 0;
		maxX = 0;
		maxY = 0;
	}
	
	public void setBounds(int minX, int minY, int maxX, int maxY) {
		Assertions.check(0 <= minX && minX <= maxX);
		Assertions.check(0 <= minY && minY <= maxY);
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
	}

}
