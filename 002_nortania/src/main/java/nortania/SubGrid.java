package nortania;

class SubGrid implements Grid {
	private final Grid source;
	private int startX;
	private int startY;
	private int endX;
	private int endY;

	public SubGrid(Grid source) {
		this.source = source;
		setWindow(1, source.getWidth(), 1, source.getHeight());
	}
	
	public void setWindow(int startX, int endX, int startY, int endY) {
		Checks.check(0 <= startX && startX <= endX + 1);
		Checks.check(endX <= source.getWidth());
		Checks.check(0 <= startY && startY <= endY + 1);
		Checks.check(endY <= source.getHeight());
		this.startX = startX;
		this.endX = endX;
		this.startY = startY;
		this.endY = endY;
	}

	@Override
	public int getWidth() {
		return endX - startX + 1;
	}

	@Override
	public int getHeight() {
		return endY - startY + 1;
	}

	@Override
	public boolean isSet(int x, int y) throws ComparisonException {
		Checks.check(1 <= x && x <= endX - startX + 1);
		Checks.check(1 <= y && y <= endY - startY + 1);
		return source.isSet(startX + x - 2, startY + y - 2);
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
